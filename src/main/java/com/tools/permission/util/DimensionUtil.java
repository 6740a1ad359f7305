package com.tools.permission.util;

import android.content.Context;

import com.ixvoro.equalizer.prefs.Prefs;

/**
 * Sizes and the permission module's flags (kept in the app's preference store).
 */
public class DimensionUtil {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean getBoolean(Context context, String key) {
        return Prefs.getBoolean(context, key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        Prefs.putBoolean(context, key, value);
    }
}
