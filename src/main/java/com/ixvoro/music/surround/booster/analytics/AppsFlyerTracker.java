/*
 * Sends a named event with no values to AppsFlyer, and does nothing when the context is null.
 */
package com.ixvoro.music.surround.booster.analytics;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

/**
 * Reports events to AppsFlyer.
 */

public class AppsFlyerTracker {
    public static void trackEvent(Context context, String eventName) {
        if (context != null) {
            AppsFlyerLib.getInstance().trackEvent(context, eventName, null);
        }
    }
}
