/*
 * Stand-in for the Android system's part in starting the app (the host, not rebuilt here): it opens the
 * launcher activity and, when the activity binds BestEQService, creates the service and hands its binder
 * over, as Android does. Robolectric has already created MyApp from the manifest.
 */
package com.ixvoro.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ixvoro.equalizer.service.BestEQService;
import com.ixvoro.music.surround.booster.BestEqualizerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

public class AndroidHost {
    public final ServiceController<BestEQService> service;
    public final ActivityController<BestEqualizerActivity> activity;

    private AndroidHost() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created up front, before the activity and whether or not it binds, unlike
        // Android, which creates a bound service only when a bind asks for it.
        service = Robolectric.buildService(BestEQService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BestEQService.class),
                service.get().onBind(new Intent(app, BestEQService.class)));
        activity = Robolectric.buildActivity(BestEqualizerActivity.class).setup();
        idle();
    }

    /** Starts the app as the launcher does and lets it settle. */
    public static AndroidHost start() {
        return new AndroidHost();
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
