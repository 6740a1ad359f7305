/*
 * Static helpers that read and write ints and booleans in one private SharedPreferences file named
 * "booster". The file is opened lazily through the application context returned by ToastUtils.
 * Writes use commit, so they block until stored and report success as a boolean.
 */
package com.ixvoro.music.surround.booster.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存存取的封装
 */

public class PrefsCache {

    private static String prefsName = "booster";
    private static SharedPreferences prefs;

    private PrefsCache() {
    }

    public static int getInt(String name) {
        // A missing key reads as -1, so a stored -1 looks the same as absence; getIntOrDefault
        // takes a chosen default instead.
        return getPrefs().getInt(name, -1);
    }

    private static SharedPreferences getPrefs() {
        // Double-checked so only one thread opens the file; the application instance must already
        // exist when this first runs.
        if (prefs == null) {
            synchronized (PrefsCache.class) {
                if (prefs == null) {
                    prefs = ToastUtils.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    public static boolean putInt(String name, int value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putInt(name, value);
        return edit.commit();
    }

    public static boolean getBoolean(String name, boolean defValue) {
        return getPrefs().getBoolean(name, defValue);
    }

    public static int getIntOrDefault(String name, int def) {
        return getPrefs().getInt(name, def);
    }

    public static boolean putBoolean(String name, boolean value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(name, value);
        return edit.commit();
    }


}
