package com.ixvoro.music.surround.booster.log;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.Locale;

/**
 * Thin wrapper around android.util.Log that prefixes each message with the caller's position.
 */
public class Logger {
	
	/**
	 * Log debug level
	 * 
	 * @param logTag			tag of log
	 * @param text				text of log
	 */
	public static void logDebug(String logTag, String text) {
		// Android's default log level is INFO, so debug and verbose output appears only after this
		// tag's level has been lowered.
		if (isLoggable(logTag, Log.DEBUG)) {
			// The prefix is built only when the message will actually be logged, which avoids a
			// stack walk for suppressed calls.
			String prefix = buildPrefix();
			Log.d(shouldUseTag() ? logTag : getCallerClassName(), prefix + text);
		}
	}

	/**
	 * Always true, so the given tag is used and getCallerClassName is not reached from the log
	 * calls.
	 */
	private static boolean shouldUseTag() {
		return true;
	}
	
	private static boolean isLoggable(String logTag, int logLevel) {
		return Log.isLoggable(logTag, logLevel);
	}

	@SuppressLint("DefaultLocale")
	private static String buildPrefix() {
		// 输出当前log函数在源码中的位置
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		String prefixMsg = null;
		String methodName;
		String className ;
		int lineNumber ;
		if (elements != null && elements.length >= 4) {
			// The frame index depends on the exact call depth from the public log method; adding a
			// helper in between shifts it.
			methodName = elements[4].getMethodName();
			lineNumber = elements[4].getLineNumber();
			className = getOuterCallerName();
			// Produces, for example, "Player.start : 42 ---> " before the text.
			prefixMsg = String.format(Locale.CHINESE, "%s.%s : %d ---> ", className, methodName, lineNumber);
		}
		return prefixMsg;
	}

	/**
	 * Log verbose level
	 * 
	 * @param logTag			tag of log
	 * @param text				text of log
	 */
	public static void logVerbose(String logTag, String text) {
		if (isLoggable(logTag, Log.VERBOSE)) {
			String prefix = buildPrefix();
			Log.v(shouldUseTag() ? logTag : getCallerClassName(), prefix + text);
		}
	}

	/**
	 * <p>
	 * Get the simple name of the class that called the logger
	 * </p>
	 */
	private static String getCallerClassName() {
		//获得调用者的className
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		String className = null;
		if (elements != null && elements.length >= 4) {
			// The class name is reduced to its simple outer name, e.g. "com.x.Player$1" becomes
			// "Player".
			className = elements[4].getClassName();
			if (className == null) {
				return null;
			}
			int start = className.lastIndexOf(".");
			if(start != -1){
				className = className.substring(start + 1);
			}
			start = className.indexOf('$');
			if(start != -1){
				className = className.substring(0, start);
			}
		}
		return className;
	}

	private static String getOuterCallerName() {
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		String className = null;
		if (elements != null && elements.length >= 4) {
			// Reads one frame deeper than getCallerClassName because this is called one level
			// further down, from buildPrefix.
			className = elements[5].getClassName();
			if (className == null) {
				return null;
			}
			int start = className.lastIndexOf(".");
			if(start != -1){
				className = className.substring(start + 1);
			}
			start = className.indexOf('$');
			if(start != -1){
				className = className.substring(0, start);
			}
		}
		return className;
	}
}
