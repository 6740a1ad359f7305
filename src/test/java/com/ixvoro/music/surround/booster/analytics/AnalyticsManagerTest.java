/*
 * Checks that AnalyticsManager, once initialised, sets b's app key, and that each logged event
 * reaches both b's recorded lists and FirebaseAnalytics.
 */
package com.ixvoro.music.surround.booster.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.d.a.b;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {
    @Test
    public void eventsReachUmengAndFirebase() {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsManager analytics = AnalyticsManager.getInstance(app);
        analytics.initAnalytics();
        assertEquals("umeng-key-placeholder", b.config.appKey);

        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(app);
        // The recorded lists are cleared first so only the two calls below are counted.
        b.events.clear();
        b.labels.clear();
        firebase.names.clear();
        firebase.params.clear();
        analytics.logEvent("click_rate_us");
        analytics.logEventWithEntry("choose_preset_stylee", "Rock");
        assertEquals(Arrays.asList("click_rate_us", "choose_preset_stylee"), b.events);
        // A plain event carries a null label; an event with an entry carries it both as the label
        // and as the Firebase parameter entry_point.
        assertEquals(Arrays.asList(null, "Rock"), b.labels);
        assertEquals(Arrays.asList("click_rate_us", "choose_preset_stylee"), firebase.names);
        assertEquals("Rock", firebase.params.get(1).getString("entry_point"));
    }
}
