/*
 * Reads and writes typed values in the private SharedPreferences file "booster". Every method
 * looks the file up again through the given context, so any Context of the app works and nothing
 * is cached here. Reads give the default when a key is absent. Writes use apply, so the new value
 * is visible at once and reaches disk later.
 */
package com.ixvoro.equalizer.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store.
 */
public class Prefs {
    private static final String NAME = "booster";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key stored with another type makes these reads throw ClassCastException.
     */
    public static int getInt(Context context, String key, int def) {
        return get(context).getInt(key, def);
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return get(context).getBoolean(key, def);
    }

    public static String getString(Context context, String key) {
        return get(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }
}
