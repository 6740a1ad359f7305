/*
 * Checks that NotificationOpener starts OneSignal's stubbed builder only when initialized with the
 * application itself, not with a ContextWrapper around it. The opened-notification handler it
 * registers opens a notification's trimmed launch URL in a view activity and reports one event. A
 * notification without a URL starts nothing and adds no event.
 */
package com.melvirex.notification.opener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;

import com.onesignal.ah;
import com.onesignal.aj;
import com.onesignal.au;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationOpenerTest {
    @Test
    public void anOpenedNotificationOpensItsLaunchUrl() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        // Clearing the static singleton through reflection makes getInstance build a fresh opener,
        // so an opener left by an earlier test in the same JVM can't carry its listener or started
        // state into this one.
        ReflectionHelpers.setStaticField(NotificationOpener.class, "instance", null); // a new process
        NotificationOpener opener = NotificationOpener.getInstance();
        opener.setEventListener(events::add);
        // The stub keeps the last builder whose init ran in a static field, so it is reset here;
        // otherwise the null check below could see a builder from another test.
        au.started = null;
        opener.init(new ContextWrapper(app));
        assertNull(au.started);
        opener.init(app);

        // The URL has spaces around it; the data string asserted below has none, so the opener
        // must trim before building the view intent.
        au.started.openedHandler.a(new aj(new ah(new ah.Payload(" https://example.com/news "))));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
        assertEquals(Collections.singletonList("onesignal_click_launch_url"), events);

        // A null launch URL must start no activity and add no event, so the event list still holds
        // the single entry from the first notification.
        au.started.openedHandler.a(new aj(new ah(new ah.Payload(null))));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, events.size());
    }
}
