/*
 * Stand-in for Umeng's analytics agent under its short obfuscated name (com.d.a.b = MobclickAgent), with the
 * overloads UmengTracker calls. It keeps what it is handed in its static fields and sends nothing.
 */
package com.d.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class b {
    public static b_2 config;
    public static a scenario;
    public static boolean catchUncaughtExceptions;
    public static int resumed, paused;
    /** Event ids, and beside each its label (null for none). */
    public static final List<String> events = new ArrayList<>(), labels = new ArrayList<>();

    /** Scenario type (EScenarioType). */
    public enum a {
        E_UM_NORMAL
    }

    /** Start configuration (UMAnalyticsConfig). */
    public static class b_2 {
        public final Context context;
        public final String appKey, channel;

        public b_2(Context context, String appKey, String channel) {
            this.context = context;
            this.appKey = appKey;
            this.channel = channel;
        }
    }

    /** startWithConfigure */
    public static void a(b_2 configuration) {
        config = configuration;
    }

    /** setScenarioType */
    public static void a(Context context, a type) {
        scenario = type;
    }

    /** setCatchUncaughtExceptions */
    public static void a(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    /** onEvent */
    public static void a(Context context, String eventId) {
        a(context, eventId, null);
    }

    /** onEvent with a label */
    public static void a(Context context, String eventId, String label) {
        events.add(eventId);
        labels.add(label);
    }

    /** onResume */
    public static void b(Context context) {
        resumed++;
    }

    /** onPause */
    public static void a(Context context) {
        paused++;
    }
}
