/*
 * Drives BestEQService under Robolectric without a real client. Each test creates the service and
 * talks to it through the binder that onBind returns. It presses notification buttons by handing
 * action intents to onStartCommand, then reads the service's private effect objects and
 * notification views to check the result. The tests cover the saved on/off state, the foreground
 * notification, band, preset, strength and volume settings, device facts, release on destroy, and
 * the thread that broadcasts whether music plays.
 */
package com.ixvoro.equalizer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.equalizer.AppResources;
import com.ixvoro.equalizer.EqualizerCallback;
import com.ixvoro.equalizer.EqualizerService;
import com.ixvoro.equalizer.prefs.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BestEQServiceTest {
    private Application app;
    private String onKey;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The on/off flag is stored under the package name followed by is_eq_on; with no value
        // saved, the service starts on.
        onKey = app.getPackageName() + "is_eq_on";
    }

    private final List<ServiceController<BestEQService>> started = new ArrayList<>();

    private ServiceController<BestEQService> start() {
        ServiceController<BestEQService> controller = Robolectric.buildService(BestEQService.class).create();
        started.add(controller);
        return controller;
    }

    @After
    public void stopMusicMonitors() throws Exception {
        for (ServiceController<BestEQService> controller : started) {
            bind(controller).notifySoundState(false);
        }
    }

    private EqualizerService bind(ServiceController<BestEQService> controller) {
        // The binder is the service's own Stub, so asInterface hands back that object and every
        // call runs directly on this thread.
        return EqualizerService.Stub.asInterface(controller.get().onBind(new Intent(app, BestEQService.class)));
    }

    private void press(ServiceController<BestEQService> controller, String action) {
        // Hands the service an intent carrying only this action, the way a notification button's
        // intent reaches onStartCommand.
        controller.get().onStartCommand(new Intent(action), 0, 1);
    }

    private View notificationView(BestEQService service) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Inflates the last foreground notification's RemoteViews so that its text and switch icon
        // can be read as ordinary views.
        return notification.contentView.apply(app, null);
    }

    private String notificationText(BestEQService service) {
        return ((TextView) notificationView(service).findViewById(AppResources.IdRes.notification_context)).getText().toString();
    }

    private int switchDrawable(BestEQService service) {
        ImageView view = notificationView(service).findViewById(AppResources.IdRes.eq_switch);
        // Robolectric records the resource a drawable was loaded from, which tells the on and off
        // switch icons apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static <T> T effect(ServiceController<BestEQService> controller, String name) {
        // Reads the service's private field equalizer, then the named field of that object, which
        // holds the live effects.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(controller.get(), "equalizer"), name);
    }

    private static Equalizer liveEqualizer(ServiceController<BestEQService> controller) {
        return effect(controller, "equalizer");
    }

    @Test
    public void startTurnsEffectsOnAndShowsNotification() throws Exception {
        ServiceController<BestEQService> controller = start();
        BestEQService service = controller.get();

        // On a default start, the saved flag becomes true and the equalizer effect is enabled.
        // With no scene chosen, the text reads Custom with bass and 3D at 50%.
        assertTrue(Prefs.getBoolean(app, onKey, false));
        assertTrue(liveEqualizer(controller).getEnabled());
        assertEquals("EQ:Custom\nBass:50% - 3D:50%", notificationText(service));
        assertEquals(AppResources.DrawableRes.desktop_1and1_button01_on, switchDrawable(service));
        // The tap intent is expected to name this app's package and to be immutable.
        PendingIntent content = shadowOf(service).getLastForegroundNotification().contentIntent;
        assertEquals(app.getPackageName(), shadowOf(content).getSavedIntent().getPackage());
        assertTrue(shadowOf(content).isImmutable());
    }

    @Test
    public void foregroundStartHasAChannelWithTheNotificationOff() {
        // Even with the notification preference off, a foreground start shows a notification. It
        // is expected on a channel named channel, with that channel created and a small icon set.
        Prefs.putBoolean(app, "enable_notification", false);
        Notification notification = shadowOf(start().get()).getLastForegroundNotification();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        assertEquals("channel", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("channel"));
        assertNotNull(notification.getSmallIcon());
    }

    @Test
    public void startKeepsEffectsOffWhenSavedOff() throws Exception {
        Prefs.putBoolean(app, onKey, false);
        app.getSharedPreferences("booster", 0).edit().putString("preset_scene_name", "Rock").apply();
        ServiceController<BestEQService> controller = start();
        BestEQService service = controller.get();

        assertFalse(bind(controller).isEnabled());
        // While off, the service holds no equalizer effect at all, not merely a disabled one, yet
        // the scene name Rock from the booster preferences still shows.
        assertNull(liveEqualizer(controller));
        assertTrue(notificationText(service).startsWith("EQ:Rock\n"));
        assertEquals(AppResources.DrawableRes.desktop_1and1_button01_off, switchDrawable(service));
    }

    @Test
    public void switchButtonTogglesEffects() throws Exception {
        Prefs.putBoolean(app, onKey, false);
        ServiceController<BestEQService> controller = start();
        final List<Boolean> heard = new ArrayList<>();
        bind(controller).registerCallback(new EqualizerCallback.Stub() {
            @Override
            public void onEnabledChanged(boolean enabled) {
                heard.add(enabled);
            }

            @Override
            public void onWaveformChanged(byte[] waveform) {
            }

            @Override
            public void onFftChanged(byte[] fft) {
            }
        });

        // The first press turns the effects on, saves the flag and swaps the icon. The second
        // press reverses all three, and the callback hears true, then false.
        press(controller, "com.ixvoro.booster.action.eq_switch1");
        assertTrue(bind(controller).isEnabled());
        assertEquals(AppResources.DrawableRes.desktop_1and1_button01_on, switchDrawable(controller.get()));
        assertTrue(Prefs.getBoolean(app, onKey, false));

        press(controller, "com.ixvoro.booster.action.eq_switch1");
        assertFalse(bind(controller).isEnabled());
        assertEquals(AppResources.DrawableRes.desktop_1and1_button01_off, switchDrawable(controller.get()));
        assertFalse(Prefs.getBoolean(app, onKey, true));
        assertEquals(Arrays.asList(true, false), heard);
    }

    @Test
    public void closeButtonReleasesEffectsAndStops() {
        ServiceController<BestEQService> controller = start();

        // The colse action frees the effects, broadcasts the exit action and stops the service.
        press(controller, "com.ixvoro.booster.action.colse");

        assertNull(liveEqualizer(controller));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.ixvoro.booster.action.exit".equals(i.getAction())));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void bandLevelsAreClampedKeptAndSavedOnReleaseThatFreesEffectsAndMonitor() throws Exception {
        ServiceController<BestEQService> controller = start();
        EqualizerService binder = bind(controller);

        // Levels go in as whole steps of 100 millibels: 20 is clamped to the maximum of 15, and -7
        // reaches the live equalizer as -700.
        binder.setBandLevel(0, 20);
        binder.setBandLevel(1, -7);

        assertEquals(15, binder.getBandLevel(0));
        assertEquals(-7, binder.getBandLevel(1));
        assertEquals(-700, liveEqualizer(controller).getBandLevel((short) 1));
        // The thread and effects are fetched before destroy so that they can still be checked
        // after it.
        Thread monitor = ReflectionHelpers.getField(controller.get(), "monitorThread");
        List<Object> effects = new ArrayList<>();
        for (String name : new String[] {"equalizer", "bassBoost", "virtualizer", "visualizer"}) {
            effects.add(effect(controller, name));
        }
        controller.destroy();
        monitor.join(1000);
        assertFalse(monitor.isAlive());
        for (Object released : effects) {
            try {
                // A released audio effect throws IllegalStateException when called, so a
                // getEnabled that succeeds means the effect was not released.
                ReflectionHelpers.callInstanceMethod(released, "getEnabled");
                fail(released + " not released");
            } catch (IllegalStateException expected) {
            }
        }
        // Destroy saves each band in millibels, under the package name plus eq_bar and the band
        // index: 15 is stored as 1500.
        assertEquals(1500, Prefs.getInt(app, app.getPackageName() + "eq_bar0", 0));
        assertEquals(-700, Prefs.getInt(app, app.getPackageName() + "eq_bar1", 0));
    }

    @Test
    public void presetSceneWritesItsRowIntoTheBands() throws Exception {
        ServiceController<BestEQService> controller = start();
        EqualizerService binder = bind(controller);

        // Preset 2 writes its row 5, 3, -2, 4, 4 into the five bands, and band 4 reaches the live
        // equalizer as 400 millibels.
        binder.setReverbPreset(2);
        int[] levels = new int[5];
        for (int band = 0; band < 5; band++) {
            levels[band] = binder.getBandLevel(band);
        }
        assertEquals("[5, 3, -2, 4, 4]", Arrays.toString(levels));
        assertEquals(400, liveEqualizer(controller).getBandLevel((short) 4));
        assertEquals(2, binder.getReverbPreset());
        // Band 2 of table row 1 is expected to be -2, the same value preset 2 wrote into band 2.
        assertEquals(-2, binder.getReverbBandLevel(1, 2));
        // A preset other than 0 keeps a PresetReverb that follows the effects switch; preset 0
        // drops it.
        PresetReverb reverb = effect(controller, "presetReverb");
        binder.setEnabled(false);
        assertFalse(reverb.getEnabled());
        binder.setEnabled(true);
        assertTrue(reverb.getEnabled());

        binder.setReverbPreset(0);
        assertNull(effect(controller, "presetReverb"));
        assertEquals(0, binder.getReverbPreset());
    }

    @Test
    public void strengthsShowInTheNotification() throws Exception {
        ServiceController<BestEQService> controller = start();
        BestEQService service = controller.get();
        EqualizerService binder = bind(controller);

        // Strengths show as a tenth in percent: 800 reads as Bass:80% and 300 as 3D:30%.
        binder.setBassStrength(800);
        binder.setVirtualizerStrength(300);

        assertEquals(800, binder.getBassStrength());
        assertEquals(300, binder.getVirtualizerStrength());
        assertEquals("EQ:Custom\nBass:80% - 3D:30%", notificationText(service));
    }

    @Test
    public void musicVolumeIsSetRaisedAndLowered() throws Exception {
        EqualizerService binder = bind(start());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        // Volume uses the music stream's own steps: set to 5, one step up gives 6, then two steps
        // down give 4.
        binder.setVolume(5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        binder.adjustVolume(true);
        assertEquals(6, binder.getVolume());
        binder.adjustVolume(false);
        binder.adjustVolume(false);
        assertEquals(4, binder.getVolume());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), binder.getMaxVolume());
    }

    @Test
    public void deviceDescriptionReachesTheBinder() throws Exception {
        EqualizerService binder = bind(start());

        // Robolectric's equalizer is expected to report ten presets with Heavy Metal at index 5,
        // five band frequencies as text, and band levels from -1500 to 1500 millibels.
        assertEquals(10, binder.getPresetNames().size());
        assertEquals("Heavy Metal", binder.getPresetNames().get(5));
        assertEquals(Arrays.asList("60000", "230000", "910000", "3600000", "14000000"), binder.getBandFrequencies());
        assertEquals(-1500, binder.getMinBandLevel());
        assertEquals(1500, binder.getMaxBandLevel());
    }

    @Test
    public void notificationIsRemovedAndShownAgain() throws Exception {
        ServiceController<BestEQService> controller = start();
        EqualizerService binder = bind(controller);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // false ends the foreground state and removes every notification; true brings the service
        // back to the foreground with a fresh notification.
        binder.updateNotification(false);
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        binder.updateNotification(true);
        assertFalse(shadowOf(controller.get()).isForegroundStopped());
        assertTrue(notificationText(controller.get()).startsWith("EQ:"));
    }

    @Test
    public void musicMonitorBroadcastsSoundStateWhileOn() throws Exception {
        EqualizerService binder = bind(start());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        // With music playing, the monitor thread is expected to broadcast sound_state_change
        // within about three seconds.
        shadowOf(audio).setIsMusicActive(true);
        assertTrue(waitForSoundState());

        binder.notifySoundState(false);
        // The pause lets any broadcast already under way arrive before the list is cleared, so
        // only later broadcasts are counted.
        Thread.sleep(500);
        shadowOf(app).clearBroadcastIntents();
        shadowOf(audio).setIsMusicActive(false);
        assertFalse(waitForSoundState());

        binder.notifySoundState(true);
        shadowOf(audio).setIsMusicActive(true);
        assertTrue(waitForSoundState());
    }

    private boolean waitForSoundState() throws InterruptedException {
        // Polls up to 30 times at 100 ms each, about three seconds in all.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            // Runs the work queued on the main looper, which Robolectric holds until it is idled,
            // so broadcasts posted there are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            // Iterates over a copy, since the monitor thread may record broadcasts while this loop
            // reads them.
            for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
                if ("com.ixvoro.booster.action.sound_state_change".equals(intent.getAction())) {
                    return true;
                }
            }
        }
        return false;
    }
}
