/*
 * Holds one FirebaseAnalytics instance and logs events through it, attaching an "entry_point"
 * string to each. If initialize was never called or failed, the instance stays null and events are
 * silently dropped.
 */
package com.ixvoro.music.surround.booster.analytics;

import android.content.Context;
import android.os.Bundle;

import com.ixvoro.music.surround.booster.log.Logger;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * log information to firebase in Bass Booster
 */

public class FirebaseTracker {
    private static FirebaseAnalytics firebaseAnalytics;

    public static void initialize(Context context) {
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        } catch (Exception e) {
            // The failure is only logged at verbose level; the tracker carries on with a null
            // instance.
            Logger.logVerbose("bass", "error : " + e + " [ should add google-serivces.json ] ");
        }
    }

    public static void logEvent(String eventId) {
        Bundle b = new Bundle();
        // The event id is also sent as the entry point; for example, logEvent("open") records
        // event "open" with entry_point "open".
        b.putString("entry_point", eventId);

        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(eventId, b);
        }
    }

    public static void logEventWithEntry(String eventId, String fromWhere) {
        Bundle b = new Bundle();
        b.putString("entry_point", fromWhere);

        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(eventId, b);
        }
    }
}
