/*
 * Wraps android.util.Log so that each message starts with a prefix naming the calling class,
 * method and source line, taken from the current thread's stack. Each public level method checks
 * the tag with Log.isLoggable, then builds the prefix and writes through the matching Log call.
 * The stack helpers read fixed frame depths, so they give the right caller only when a public
 * logging method is called directly, not through another wrapper.
 */
package com.ixvoro.equalizer.log;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.Locale;

public class Logger {
    public static void debug(String tag, String text) {
        // The stack is captured only after this check passes, so a message that is filtered out
        // costs no stack walk.
        if (isLoggable(tag, Log.DEBUG)) {
            String prefix = buildMessagePrefix();
            String realTag = shouldUseTag() ? tag : getCallerClassName();
            Log.d(realTag, prefix + text);
        }
    }

    /**
     * Always returns true, so every level method logs under the tag it was given and never takes
     * the caller-class branch.
     */
    private static boolean shouldUseTag() {
        return true;
    }

    /**
     * Uses the platform's per-tag priority check; each public method passes its own level
     * constant.
     */
    private static boolean isLoggable(String tag, int priority) {
        return Log.isLoggable(tag, priority);
    }

    @SuppressLint("DefaultLocale")
    private static String buildMessagePrefix() {
        // Stays null when the stack-length check fails.
        String prefix = null;
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();

        // Frame 4 is the code that called the public logging method
        if (elements != null && elements.length >= 4) {
            String methodName = elements[4].getMethodName();
            int lineNumber = elements[4].getLineNumber();
            // getCallerOfCallerName adds a frame of its own, so its index 5 reaches the same
            // caller frame that index 4 reaches here.
            String callerClassName = getCallerOfCallerName();
            // Produces text such as "MainActivity.onCreate : 42 ---> ", which is put in front of
            // the message text.
            prefix = String.format(Locale.CHINESE, "%s.%s : %d ---> ", callerClassName, methodName, lineNumber);
        }
        return prefix;
    }

    public static void verbose(String tag, String text) {
        if (isLoggable(tag, Log.VERBOSE)) {
            String prefix = buildMessagePrefix();
            String realTag = shouldUseTag() ? tag : getCallerClassName();
            Log.v(realTag, prefix + text);
        }
    }

    /**
     * Gives the simple outer class name of the frame at index 4, which is the caller when this is
     * invoked straight from a level method. For example, com.example.ui.MainActivity$1 loses
     * everything up to the last dot and then everything from the first $, which leaves
     * MainActivity.
     */
    private static String getCallerClassName() {
        String callerClassName = null;
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();

        if (elements != null && elements.length >= 4) {
            callerClassName = elements[4].getClassName();
            if (callerClassName != null) {
                int lastDotIndex = callerClassName.lastIndexOf(".");
                if (lastDotIndex != -1) {
                    callerClassName = callerClassName.substring(lastDotIndex + 1);
                }
                int innerClassIndex = callerClassName.indexOf('$');
                if (innerClassIndex != -1) {
                    callerClassName = callerClassName.substring(0, innerClassIndex);
                }
            }
        }

        return callerClassName;
    }

    public static void info(String tag, String text) {
        if (isLoggable(tag, Log.INFO)) {
            String prefix = buildMessagePrefix();
            String realTag = shouldUseTag() ? tag : getCallerClassName();
            Log.i(realTag, prefix + text);
        }
    }

    /**
     * Trims the name the same way as getCallerClassName, but reads one frame deeper because it is
     * reached through buildMessagePrefix.
     */
    private static String getCallerOfCallerName() {
        String callerClassName = null;
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();

        if (elements != null && elements.length >= 4) {
            callerClassName = elements[5].getClassName();
            if (callerClassName != null) {
                int lastDotIndex = callerClassName.lastIndexOf(".");
                if (lastDotIndex != -1) {
                    callerClassName = callerClassName.substring(lastDotIndex + 1);
                }
                int innerClassIndex = callerClassName.indexOf('$');
                if (innerClassIndex != -1) {
                    callerClassName = callerClassName.substring(0, innerClassIndex);
                }
            }
        }

        return callerClassName;
    }

    public static void error(String tag, String text) {
        if (isLoggable(tag, Log.ERROR)) {
            String prefix = buildMessagePrefix();
            String realTag = shouldUseTag() ? tag : getCallerClassName();
            Log.e(realTag, prefix + text);
        }
    }
}
