/*
 * Drives the equalizer screen end to end in Robolectric. Each test starts an activity and its
 * bound equalizer service through AndroidHost. It acts on real views with clicks, synthetic
 * touches and key events, then checks the result both in the views and through the service's
 * binder interface. restart() tears down the current activity and service and starts new ones
 * while PrefsCache keeps its contents, so tests use it to check what is remembered across a
 * relaunch. Helpers such as drag, turn and presetRows turn a wanted value or action into the
 * touches and lookups the UI needs.
 */
package com.ixvoro.music.surround.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvoro.device.AndroidHost;
import com.ixvoro.equalizer.EqualizerService;
import com.ixvoro.equalizer.service.BestEQService;
import com.ixvoro.music.surround.booster.act.BestExitActivity;
import com.ixvoro.music.surround.booster.util.PrefsCache;
import com.ixvoro.music.surround.booster.view.KnobScaleViewArc;
import com.ixvoro.music.visualizer.render.BestVisualizerRenderActivity;
import com.ixvoro.music.visualizer.render.view.VisualizerView;
import com.jaygoo.widget.RangeSeekBar;
import com.tools.permission.activity.PermissionRootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BestEqualizerActivityTest {
    /**
     * Holds every host started during one test, including ones restart() has since destroyed, so
     * the teardown can reach all of them.
     */
    private final List<AndroidHost> hosts = new ArrayList<>();
    /**
     * host, activity and service always refer to the newest launch; restart() reassigns all three
     * together.
     */
    private AndroidHost host;
    private BestEqualizerActivity activity;
    private EqualizerService service;

    @Before
    public void startApp() {
        // a new process: the app's caches start empty
        ReflectionHelpers.setStaticField(PrefsCache.class, "prefs", null);
        // Only this setup clears the cache; restart() does not, which lets later launches in the
        // same test read what earlier ones stored.
        restart();
    }

    @After
    public void stopMusicMonitors() throws Exception {
        // Each service started during the test, current or replaced, is told through its binder
        // that sound has stopped.
        for (AndroidHost started : hosts) {
            EqualizerService.Stub.asInterface(started.service.get().onBind(new Intent())).notifySoundState(false);
        }
    }

    private void restart() {
        // The old activity goes through pause, stop and destroy before its service is destroyed;
        // on the first call host is null, so the method only starts a new one.
        if (host != null) {
            host.activity.pause().stop().destroy();
            host.service.destroy();
        }
        host = AndroidHost.start();
        hosts.add(host);
        activity = host.activity.get();
        // Binds afresh, so service talks to the new host's service and not to the destroyed one.
        service = EqualizerService.Stub.asInterface(host.service.get().onBind(new Intent()));
    }

    /**
     * Generic lookup where the caller's expected type drives the cast, so a wrong type fails with
     * ClassCastException at the call site.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        // Idling runs the work the click posted to the main looper, so assertions after click see
        // its effects.
        AndroidHost.idle();
    }

    /**
     * Reads bands 0 to 4 from the service, one per frequency label on screen; tests compare the
     * array as a string such as [3, 0, 0, 0, 3].
     */
    private int[] bandLevels() throws Exception {
        int[] levels = new int[5];
        for (int band = 0; band < 5; band++) {
            levels[band] = service.getBandLevel(band);
        }
        return levels;
    }

    /**
     * Builds a single-pointer event with down time 0 and the current uptime, and dispatches it
     * straight to the view without going through the window.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Drags the band bar from its middle to the given value. */
    private void drag(int id, float value) {
        RangeSeekBar bar = view(id);
        // The usable track runs from r below the top to r above the bottom, where r is half the
        // bar's width, and covers values 0 to 30 from bottom to top; the assertions show band
        // level = value - 15, so 20 gives 5dB and 5 gives -10dB.
        float r = bar.getWidth() / 2f;
        float x = r;
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        // Adding 0.3 places the point slightly past the exact spot for the value; for a 40x340 bar
        // (r = 20), value 20 gives y = 340 - 20 - 20.3 / 30 * 300 = 117.
        float y = bar.getHeight() - r - (value + 0.3f) / 30 * (bar.getHeight() - 2 * r);
        touch(bar, MotionEvent.ACTION_MOVE, x, y);
        touch(bar, MotionEvent.ACTION_UP, x, y);
    }

    /** Turns a knob clockwise by the given angle. */
    private static void turn(View knob, double degrees) {
        float cx = knob.getWidth() / 2f;
        float cy = knob.getHeight() / 2f;
        // The press lands at angle 0, a point r (a quarter of the width) right of centre, and the
        // move goes to the given angle on the same circle; with y growing downward, positive
        // angles turn clockwise, and 48 degrees ends near (cx + 0.67r, cy + 0.74r).
        float r = cx / 2;
        touch(knob, MotionEvent.ACTION_DOWN, cx + r, cy);
        double a = Math.toRadians(degrees);
        float x = cx + (float) (r * Math.cos(a));
        float y = cy + (float) (r * Math.sin(a));
        touch(knob, MotionEvent.ACTION_MOVE, x, y);
        touch(knob, MotionEvent.ACTION_UP, x, y);
    }

    /** Opens the preset popup and returns its rows. */
    private ViewGroup presetRows() {
        // Each call clicks the preset row again and fetches the popup afresh, so rows from an
        // earlier call are not reused after a choice.
        click(R.id.presetSceneRLayout);
        // The popup is a private field named presetPopup of the fragment in R.id.container, read
        // by reflection; renaming that field breaks this helper.
        PopupWindow popup = ReflectionHelpers.getField(activity.getFragmentManager().findFragmentById(R.id.container), "presetPopup");
        // Rows are the children of the first child of rv_choose_pop; the ten built-in presets come
        // first and saved ones follow from row 10.
        return (ViewGroup) ((ViewGroup) popup.getContentView().findViewById(R.id.rv_choose_pop)).getChildAt(0);
    }

    private static String label(ViewGroup rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.iconTV)).getText().toString();
    }

    /**
     * Returns the resource id the view's background drawable was created from, so tests can
     * compare it with R.drawable constants.
     */
    private int background(int id) {
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    private String notificationText() {
        BestEQService eq = host.service.get();
        // Inflates the RemoteViews of the service's latest foreground notification in the
        // activity's context, so its text can be read like a normal view.
        View content = shadowOf(eq).getLastForegroundNotification().contentView.apply(activity, null);
        return ((TextView) content.findViewById(com.ixvoro.equalizer.AppResources.IdRes.notification_context)).getText().toString();
    }

    private void savePreset(String name) {
        click(R.id.save_icon);
        // Finds the latest dialog's root through its name field, which assumes the save click has
        // just opened that dialog.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.rnameET).getRootView();
        ((EditText) dialog.findViewById(R.id.rnameET)).setText(name);
        dialog.findViewById(R.id.saveBtn).performClick();
        AndroidHost.idle();
    }

    @Test
    public void startShowsTheEqualizerWithTheFirstPresetAndAsksForPermissions() throws Exception {
        assertTrue(((android.widget.Checkable) view(R.id.equalizerSwitch)).isChecked());
        assertEquals(Arrays.asList("60Hz", "230Hz", "910Hz", "3.6kHz", "14kHz"), Arrays.asList(
                text(R.id.seekBar0TV), text(R.id.seekBar1TV), text(R.id.seekBar2TV), text(R.id.seekBar3TV), text(R.id.seekBar4TV)));
        // With the cache cleared, the screen starts on Normal, whose levels are 3dB on the outer
        // bands and 0 elsewhere.
        assertEquals("Normal", text(R.id.presetTv));
        assertEquals("[3, 0, 0, 0, 3]", Arrays.toString(bandLevels()));
        assertEquals("3dB", text(R.id.seekBar0TopTV));
        // The knobs show strength in hundreds: a knob volume v matches a strength of v * 100, as
        // the knob test confirms with 7 and 700.
        assertEquals(service.getBassStrength(), ((KnobScaleViewArc) view(R.id.bassBoostKnob)).getVolume() * 100);
        assertEquals(service.getVirtualizerStrength(), ((KnobScaleViewArc) view(R.id.virtualizerknob)).getVolume() * 100);

        // The first activity the screen starts is the permission request, and its permission list
        // must include RECORD_AUDIO.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionRootActivity.class.getName(), ask.getComponent().getClassName());
        assertTrue(ask.getStringArrayListExtra(PermissionRootActivity.EXTRA_PERMISSIONS).contains(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void switchTurnsEffectsAndControlsOffAndOn() throws Exception {
        ((android.widget.Checkable) view(R.id.equalizerSwitch)).setChecked(false);
        AndroidHost.idle();
        assertFalse(service.isEnabled());
        // Turning the switch off disables the band bars and knobs and makes the preset chooser
        // unclickable; the checks sample one bar and one knob.
        assertFalse(view(R.id.seekBar2).isEnabled());
        assertFalse(view(R.id.bassBoostKnob).isEnabled());
        assertFalse(view(R.id.presetSceneRLayout).isClickable());

        ((android.widget.Checkable) view(R.id.equalizerSwitch)).setChecked(true);
        AndroidHost.idle();
        assertTrue(service.isEnabled());
        assertTrue(view(R.id.seekBar2).isEnabled());
        assertTrue(view(R.id.presetSceneRLayout).isClickable());
    }

    @Test
    public void draggedBarSetsTheBandAndTurnsThePresetToCustom() throws Exception {
        // Value 20 on the 0 to 30 bar becomes level 5 on band 1, and a hand edit moves the preset
        // name to Custom and makes the save icon active and clickable.
        drag(R.id.seekBar1, 20);

        assertEquals(5, service.getBandLevel(1));
        assertEquals("5dB", text(R.id.seekBar1TopTV));
        assertEquals("Custom", text(R.id.presetTv));
        assertEquals(R.drawable.ic_save_available, background(R.id.save_icon));
        assertTrue(view(R.id.save_icon).isClickable());

        // The flag goes straight into PrefsCache, which outlives restart().
        PrefsCache.putBoolean("enable_vibrate", false);
        drag(R.id.seekBar1, 25);
        // After a relaunch the label reads 10dB, so the last dragged level (value 25) is stored,
        // not only the first.
        restart();
        assertEquals("10dB", text(R.id.seekBar1TopTV));
    }

    @Test
    public void chosenPresetIsAppliedAndNamedInTheNotification() throws Exception {
        ViewGroup rows = presetRows();
        // Ten built-in presets are listed; row 2 is Dance with its own icon.
        assertEquals(10, rows.getChildCount());
        assertEquals("Dance", label(rows, 2));
        assertEquals(R.drawable.ic_dance, shadowOf(rows.getChildAt(2).findViewById(R.id.iconIV).getBackground()).getCreatedFromResId());

        rows.getChildAt(2).performClick();
        AndroidHost.idle();
        // Dance sets the five bands to 6, 0, 2, -2 and 1 dB, and the notification text begins with
        // EQ: followed by the preset name and a line break.
        assertEquals("[6, 0, 2, -2, 1]", Arrays.toString(bandLevels()));
        assertEquals("6dB", text(R.id.seekBar0TopTV));
        assertEquals("Dance", text(R.id.presetTv));
        assertEquals(R.drawable.ic_dance, background(R.id.presetIv));
        assertTrue(notificationText().startsWith("EQ:Dance\n"));

        // Row 0 brings back Normal, so choosing a preset replaces all earlier levels.
        presetRows().getChildAt(0).performClick();
        AndroidHost.idle();
        assertEquals("[3, 0, 0, 0, 3]", Arrays.toString(bandLevels()));
    }

    @Test
    public void customPresetIsSavedUnderAName() throws Exception {
        // Value 25 gives band 0 a level of 10dB, the level the saved preset must bring back.
        drag(R.id.seekBar0, 25);
        // An empty name is refused with a toast, and the dialog is then dismissed by hand before
        // the next attempt.
        savePreset("");
        assertEquals(activity.getString(R.string.presetNameEmpty), ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        savePreset("Mine");
        assertEquals("Mine", text(R.id.presetTv));

        restart();
        ViewGroup rows = presetRows();
        // After a relaunch the saved preset is row 10, directly after the built-in ones.
        assertEquals("Mine", label(rows, 10));
        // Choosing Normal first makes the later choice of Mine a real change, so the level of 10
        // must come from the saved preset.
        rows.getChildAt(0).performClick();
        rows = presetRows();
        rows.getChildAt(10).performClick();
        AndroidHost.idle();
        assertEquals(10, service.getBandLevel(0));

        // Level -10 (value 5) is not saved because the name already exists, yet after a relaunch
        // the screen still shows Custom with -10, so unsaved edits are also kept.
        drag(R.id.seekBar0, 5);
        savePreset("Mine");
        assertEquals(activity.getString(R.string.presetNameExist), ShadowToast.getTextOfLatestToast());
        restart();
        assertEquals("Custom", text(R.id.presetTv));
        assertEquals(-10, service.getBandLevel(0));
    }

    @Test
    public void longPressRenamesAndDeletesSavedPresetsOnly() {
        drag(R.id.seekBar0, 25);
        savePreset("Mine");
        // A long press on a built-in preset only shows a notice toast.
        presetRows().getChildAt(0).performLongClick();
        assertEquals(activity.getString(R.string.presetDefaultNotice), ShadowToast.getTextOfLatestToast());

        presetRows().getChildAt(10).performLongClick();
        // A saved preset's long press opens an alert whose custom view is the name field; here the
        // negative button applies the new name.
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(edit).getView()).setText("Loud");
        edit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AndroidHost.idle();
        assertEquals("Loud", label(presetRows(), 10));

        presetRows().getChildAt(10).performLongClick();
        // The neutral button deletes the preset, so after a relaunch no row may carry its name.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        restart();
        ViewGroup rows = presetRows();
        for (int row = 0; row < rows.getChildCount(); row++) {
            assertFalse(label(rows, row).equals("Loud"));
        }
    }

    @Test
    public void knobsSetTheStrengthsAndAreRemembered() throws Exception {
        // Turning bass 48 degrees clockwise and the virtualizer 48 degrees back gives 700 and 300;
        // both survive a relaunch, and the bass knob then shows 7.
        turn(view(R.id.bassBoostKnob), 48);
        turn(view(R.id.virtualizerknob), -48);
        assertEquals(700, service.getBassStrength());
        assertEquals(300, service.getVirtualizerStrength());

        restart();
        assertEquals(700, service.getBassStrength());
        assertEquals(300, service.getVirtualizerStrength());
        assertEquals(7, ((KnobScaleViewArc) view(R.id.bassBoostKnob)).getVolume());
    }

    @Test
    public void volumeTabSetsTheMusicVolume() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The volume tab has its own big knob; the test enables it by hand, and a 60-degree turn
        // must raise the music stream above 0.
        click(R.id.volumeRB);
        View knob = view(R.id.knobScaleViewBig);
        knob.setEnabled(true);
        turn(knob, 60);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertTrue(volume > 0);

        // Each volume key press on the screen moves the music stream one step: one up gives volume
        // + 1, and two down from there give volume - 1.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void settingsSwitchNotificationAndVibrationAndOpenPages() {
        click(R.id.settingRB);
        ((android.widget.Checkable) view(R.id.notificationSwitch)).setChecked(false);
        // Turning the notification switch off stops the service's foreground state; a later knob
        // change does not restore it, nor does a relaunch, and only switching it back on does.
        assertTrue(shadowOf(host.service.get()).isForegroundStopped());
        click(R.id.equalizerRB);
        turn(view(R.id.bassBoostKnob), 48);
        assertTrue(shadowOf(host.service.get()).isForegroundStopped());
        restart();
        assertTrue(shadowOf(host.service.get()).isForegroundStopped());
        click(R.id.settingRB);
        assertFalse(((android.widget.Checkable) view(R.id.notificationSwitch)).isChecked());
        ((android.widget.Checkable) view(R.id.notificationSwitch)).setChecked(true);
        assertFalse(shadowOf(host.service.get()).isForegroundStopped());

        // With vibration off a knob turn must not vibrate, and with it on the same turn does; the
        // tab changes each time because the switches and knobs sit on different tabs.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        ((android.widget.Checkable) view(R.id.vibrateSwitch)).setChecked(false);
        click(R.id.equalizerRB);
        turn(view(R.id.bassBoostKnob), 48);
        assertFalse(shadowOf(vibrator).isVibrating());
        click(R.id.settingRB);
        ((android.widget.Checkable) view(R.id.vibrateSwitch)).setChecked(true);
        click(R.id.equalizerRB);
        turn(view(R.id.bassBoostKnob), 48);
        assertTrue(shadowOf(vibrator).isVibrating());

        // Earlier starts are cleared, so the next started activity is the one the link opened;
        // rate us opens the store page for this package.
        shadowOf(activity).clearNextStartedActivities();
        click(R.id.settingRB);
        click(R.id.rateUsTV);
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.privacyPolicyTV);
        assertEquals("https://policy.example/privacy", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void visualizerShowsWhileMusicPlaysAndChangesStyleOnTap() {
        // Permission and the playing state are set before restart() because the screen reads them
        // when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setIsMusicActive(true);
        restart();
        VisualizerView visualizer = view(R.id.visualizer_view);
        assertEquals(View.VISIBLE, visualizer.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.full_screen).getVisibility());

        // Tapping the visualizer box from the default style 0 stores style 1 under
        // virtualizer_view_index.
        click(R.id.visualizerView2);
        assertEquals(1, PrefsCache.getIntOrDefault("virtualizer_view_index", 0));
        shadowOf(activity).clearNextStartedActivities();
        click(R.id.full_screen);
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(BestVisualizerRenderActivity.class.getName(), full.getComponent().getClassName());
        // The full-screen page is asked for INDEX -1.
        assertEquals(-1, full.getIntExtra("INDEX", 0));

        shadowOf(audio).setIsMusicActive(false);
        restart();
        // Without music the play button shows instead, and clicking it asks for a music player by
        // intent action.
        assertEquals(View.VISIBLE, view(R.id.playFLayout).getVisibility());
        shadowOf(activity).clearNextStartedActivities();
        click(R.id.playFLayout);
        assertEquals("android.intent.action.MUSIC_PLAYER", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rememberedFactoryStyleFillsTheBoxAndStopsWithTheMusic() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setIsMusicActive(true);
        // Style 4 is stored before the relaunch, so the screen builds that style from the cache;
        // NATIVE graphics make the drawn pixels real.
        PrefsCache.putInt("virtualizer_view_index", 4);
        restart();
        // Runs the work the start posts within one second of looper time.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        ViewGroup box = view(R.id.visualizerView2);
        View shown = box.getChildAt(0);
        // The style's view must take the whole size of its box.
        assertEquals(box.getWidth() + "x" + box.getHeight(), shown.getWidth() + "x" + shown.getHeight());
        // The view's private capture field is read by reflection so it can be fed FFT bytes that
        // are all 60; the drawing must then differ from an empty bitmap.
        ShadowVisualizer capture = shadowOf((android.media.audiofx.Visualizer) ReflectionHelpers.getField(shown, "capture"));
        capture.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] data) {
                Arrays.fill(data, (byte) 60);
                return 0;
            }
        });
        capture.triggerDataCapture();
        Bitmap picture = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
        shown.draw(new Canvas(picture));
        assertFalse(picture.sameAs(Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888)));

        shadowOf(audio).setIsMusicActive(false);
        // With music stopped, the sound state broadcast must empty the box and clear the view's
        // capture.
        activity.sendBroadcast(new Intent("com.ixvoro.booster.action.sound_state_change"));
        AndroidHost.idle();
        assertEquals(0, box.getChildCount());
        assertNull(ReflectionHelpers.getField(shown, "capture"));

        shadowOf(audio).setIsMusicActive(true);
        restart();
        // The fragment of one launch is kept while another relaunch replaces it; once the posted
        // work has run, it must hold no visualizerFactory.
        Object left = activity.getFragmentManager().findFragmentById(R.id.container);
        restart();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(ReflectionHelpers.getField(left, "visualizerFactory"));
    }

    @Test
    public void closeButtonStopsServiceAndBackShowsTheExitingScreen() {
        // A start command with the close action stops the service and finishes the screen.
        host.service.get().onStartCommand(new Intent("com.ixvoro.booster.action.colse"), 0, 1);
        AndroidHost.idle();
        assertTrue(shadowOf(host.service.get()).isStoppedBySelf());
        assertTrue(activity.isFinishing());

        restart();
        shadowOf(activity).clearNextStartedActivities();
        // Back starts the exit screen, which stays open at first and finishes itself within one
        // second of looper time.
        activity.onBackPressed();
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals(BestExitActivity.class.getName(), exit.getComponent().getClassName());
        ActivityController<BestExitActivity> exiting = Robolectric.buildActivity(BestExitActivity.class, exit).setup();
        assertFalse(exiting.get().isFinishing());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(exiting.get().isFinishing());
    }
}
