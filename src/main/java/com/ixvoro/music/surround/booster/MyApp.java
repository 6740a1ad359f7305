/*
 * Application that runs once per process before any activity: it stores itself for getInstance,
 * then initializes LitePal, analytics and the notification opener.
 */
package com.ixvoro.music.surround.booster;

import android.app.Application;

import com.ixvoro.music.surround.booster.analytics.AnalyticsManager;
import com.melvirex.notification.opener.NotificationOpener;

import org.litepal.LitePal;

/**
 * The app's Application: starts the preset store, the analytics and the push-notification opener.
 */
public class MyApp extends Application {
    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs.
        instance = this;
        LitePal.initialize(this);
        AnalyticsManager.getInstance(this).initAnalytics();
        NotificationOpener.getInstance().init(this);
    }
}
