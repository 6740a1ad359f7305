/*
 * Application-wide helpers built on the context from MyApp.getInstance(): resource lookups,
 * running work on the main thread, and showing toasts. post and runOnUiThread share one handler
 * bound to the main looper. Toasts go through a single reused Toast. The public show methods hop
 * to the main thread first, so showToast only runs there.
 */
package com.ixvoro.music.surround.booster.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.Toast;

import com.ixvoro.music.surround.booster.MyApp;

public class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so posted runnables run on the UI thread
     * whatever thread the caller is on.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static Context getContext() {
        return MyApp.getInstance();
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once and synchronously; from any other thread it
        // is queued and runs later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static void showShortToast(final String message) {
        // Decides whether the call must be wrapped in a runnable; runOnUiThread then repeats the
        // same thread check.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showToast(message, Toast.LENGTH_SHORT);
                }
            });
        } else {
            showToast(message, Toast.LENGTH_SHORT);
        }
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static String getString(int id) {
        return getContext().getString(id);
    }

    public static void showLongToast(final String message) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showToast(message, Toast.LENGTH_LONG);
                }
            });
        } else {
            showToast(message, Toast.LENGTH_LONG);
        }
    }

    private static void showToast(String message, int duration) {
        // The first call creates the toast; later calls change its text and duration, so a new
        // message replaces the one on screen instead of queuing behind it.
        if (toast == null) {
            toast = Toast.makeText(getContext(), message, duration);
        } else {
            toast.setText(message);
            toast.setDuration(duration);
        }

        // Applied on every show, centring the toast on screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static boolean post(Runnable runnable) {
        // Returns false if the runnable could not be placed in the main queue, for example while
        // the looper is quitting.
        return getMainHandler().post(runnable);
    }

    public static int getDimensionPixelSize(int id) {
        return getContext().getResources().getDimensionPixelSize(id);
    }

    public static Drawable getDrawable(int id) {
        return getContext().getResources().getDrawable(id);
    }
}
