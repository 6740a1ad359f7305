/*
 * Singleton facade that passes each analytics call on to the UmengTracker and FirebaseTracker
 * classes, using the context it last received. getInstance creates the instance once but replaces
 * the stored context on every call. initAnalytics should run before any logging, because
 * FirebaseTracker drops events until it is initialised. Lifecycle calls go to UmengTracker alone.
 */
package com.ixvoro.music.surround.booster.analytics;

import android.content.Context;

/**
 * 注意： 如果新增加统计平台，需要在 initAnalytics， logEvent， logEventWithEntry， onResume， onPause
 * 以及其他函数中同步加入新的统计平台的实现
 */
public class AnalyticsManager {

    private static AnalyticsManager instance = null;

    private Context appContext;

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance(Context context) {

        // This first check is unsynchronised; createInstance repeats it under a lock so that only
        // one instance is made.
        if (instance == null) {
            createInstance();
        }

        instance.setContext(context);
        return instance;
    }

    private void setContext(Context context) {
        appContext = context;
    }

    private static synchronized void createInstance() {

        if (instance == null) {
            instance = new AnalyticsManager();
        }
    }

    public void initAnalytics() {

        UmengTracker.initialize(appContext);
        FirebaseTracker.initialize(appContext);
    }


    public void logEvent(String eventId) {
        UmengTracker.onEvent(appContext, eventId);
        FirebaseTracker.logEvent(eventId);
    }

    public void logEventWithEntry(String eventId, String entry) {
        UmengTracker.onEventWithLabel(appContext, eventId, entry);
        FirebaseTracker.logEventWithEntry(eventId, entry);
    }

    public void onResume() {
        UmengTracker.onResume(appContext);
    }

    public void onPause() {
        UmengTracker.onPause(appContext);
    }
}
