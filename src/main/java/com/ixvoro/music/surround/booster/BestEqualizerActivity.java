/*
 * Hosts the equalizer screen: three tabs swap fragments inside one container, and the fragments
 * call the public methods here, which forward each request to the remote EqualizerService bound
 * from BestEQService. The service is started and bound in onCreate. Once it connects,
 * initEqualizer pulls ranges, presets and band labels into the equalizer fragment and pushes saved
 * preferences back to the service. The equalizerService field stays null until that connection, so
 * every call before it throws inside its try block and the method returns 0, false or null
 * instead. Bass and virtualizer strengths are divided by SCALE on the way to the sliders and
 * multiplied by it on the way back.
 */
package com.ixvoro.music.surround.booster;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.ixvoro.equalizer.EqualizerCallback;
import com.ixvoro.equalizer.EqualizerService;
import com.ixvoro.equalizer.log.Logger;
import com.ixvoro.equalizer.prefs.Prefs;
import com.ixvoro.equalizer.service.BestEQService;
import com.ixvoro.music.surround.booster.act.BestExitActivity;
import com.ixvoro.music.surround.booster.analytics.AnalyticsManager;
import com.ixvoro.music.surround.booster.util.RomUtils;
import com.ixvoro.music.surround.booster.util.ToastUtils;
import com.ixvoro.music.surround.booster.util.TypefaceManager;
import com.ixvoro.music.surround.booster.fragment.EqualizerFragment;
import com.ixvoro.music.surround.booster.fragment.SettingFragment;
import com.ixvoro.music.surround.booster.fragment.VolumeFragment;
import com.tools.permission.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class BestEqualizerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared between onClick and hideAllFragments: onClick must assign a fresh transaction before
     * hideAllFragments queues hide operations on it.
     */
    private FragmentTransaction transaction;
    private EqualizerFragment equalizerFragment;
    private VolumeFragment volumeFragment;
    private SettingFragment settingFragment;
    /**
     * Binder proxy, set in onServiceConnected and cleared in onServiceDisconnected.
     */
    private EqualizerService equalizerService;
    private RadioButton equalizerRadio;
    private RadioButton volumeRadio;
    private RadioButton settingRadio;

    /**
     * Stays null until a start method creates it, so onDestroy only unbinds when a bind was
     * actually attempted.
     */
    private ServiceConnection serviceConnection = null;

    private static final String TAG = "bass";
    private static final String EXIT_ACTION = "com.ixvoro.booster.action.exit";
    /**
     * Ratio between service strength units and slider steps, so a service maximum of 1000 becomes
     * a slider maximum of 10.
     */
    private static final int SCALE = 100;

    /**
     * Callback registered with the service in registerEqualizerListener and unregistered in
     * onDestroy; only enabled-state changes reach the UI, while waveform and FFT data are ignored.
     */
    private EqualizerCallback equalizerListener = new EqualizerCallback.Stub() {
        @Override
        public void onEnabledChanged(boolean changed) throws RemoteException {
            equalizerFragment.updateEnabledState(changed);
        }

        @Override
        public void onWaveformChanged(byte[] waveform) throws RemoteException {
        }

        @Override
        public void onFftChanged(byte[] fft) throws RemoteException {
        }
    };
    /**
     * Closes this screen when the app's exit action is broadcast; the action is compared
     * case-insensitively.
     */
    private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (EXIT_ACTION.equalsIgnoreCase(action)) {
                    BestEqualizerActivity.this.finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        //init highlight the equalizer
        equalizerRadio = findViewById(R.id.equalizerRB);
        volumeRadio = findViewById(R.id.volumeRB);
        settingRadio = findViewById(R.id.settingRB);

        TypefaceManager.getInstance().applyTypeface(equalizerRadio);
        TypefaceManager.getInstance().applyTypeface(volumeRadio);
        TypefaceManager.getInstance().applyTypeface(settingRadio);

        // The equalizer tab starts selected because addEqualizerFragment below shows that fragment
        // first.
        highlightTab(R.id.equalizerRB);

        equalizerRadio.setOnClickListener(this);
        volumeRadio.setOnClickListener(this);
        settingRadio.setOnClickListener(this);
        // Runs before startEqualizerService, so equalizerFragment already exists when
        // onServiceConnected later calls initEqualizer.
        addEqualizerFragment();
        // init exit logic
        registerExitReceiver();
        // init volume key to control music volume stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        startEqualizerService();

        // Returning false removes the handler after its first run, so onIdleAfterCreate runs once,
        // when the main queue first goes idle.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                onIdleAfterCreate();
                return false;
            }
        });

        // Opens the LitePal database on the main thread, creating its tables if they are absent.
        LitePal.getDatabase();
    }

    private void addEqualizerFragment() {
        transaction = getFragmentManager().beginTransaction();
        equalizerFragment = EqualizerFragment.newInstance();
        transaction.add(R.id.container, equalizerFragment);
        // Allows the commit even after the state has been saved, so a late call does not throw;
        // the fragment is simply not restored.
        transaction.commitAllowingStateLoss();
    }

    private void resetFragmentState() {
    }

    /**
     * Queues hide operations only on the transaction already held in the field; fragments never
     * created are skipped.
     */
    private void hideAllFragments() {
        if (equalizerFragment != null) {
            transaction.hide(equalizerFragment);
        }
        if (volumeFragment != null) {
            transaction.hide(volumeFragment);
        }
        if (settingFragment != null) {
            transaction.hide(settingFragment);
        }
    }

    private void registerExitReceiver() {
        IntentFilter filter = new IntentFilter(EXIT_ACTION);
        registerReceiver(mExitReceiver, filter);
    }

    private void unregisterExitReceiver() {
        unregisterReceiver(mExitReceiver);
    }

    private void onIdleAfterCreate() {
    }

    private void openMusicPlayerOrToast() {
        // Only MIUI devices get this player-specific intent; a failed launch and any other ROM
        // both show the same toast.
        if (RomUtils.isMiui()) {
            try {
                Intent intent = new Intent("com.miui.player.internal.MAIN_PAGE");
                intent.addCategory("android.intent.category.DEFAULT");
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showLongToast(ToastUtils.getString(R.string.can_not_open_musicplayer));
            }
        } else {
            ToastUtils.showLongToast(ToastUtils.getString(R.string.can_not_open_musicplayer));
        }
    }

    // Find a local music file
    private String findLocalMusicFile() {
        Cursor cursor = null;
        try {
            // Sorts by the IS_MUSIC column ascending, and the loop returns the first path that
            // still exists on disk, or null if none does.
            cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,null,null,null,MediaStore.Audio.AudioColumns.IS_MUSIC);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    File mediafile = new File(filePath);
                    if (mediafile.exists()) {
                        return filePath;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e){
            return null;
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return null;
    }

    private void requestAppPermissions() {
        //add permissions
        List<String> permissions = new ArrayList<String>();
        permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        permissions.add("android.permission.ACCESS_NOTIFICATION_POLICY");

        // RECORD_AUDIO is requested only when the visualizer activity class can be loaded.
        if (hasVisualizerModule()) {
            permissions.add("android.permission.RECORD_AUDIO");
        }

        PermissionHelper.requestPermissions(this, permissions);
    }

    private boolean hasVisualizerModule() {
        try {
            // The class is only looked up; Error is caught as well so that a class failing to link
            // also counts as absent.
            Class.forName("com.ixvoro.music.visualizer.render.BestVisualizerRenderActivity");
            return true;
        } catch (Exception | Error e) {
            return false;
        }
    }

    //Volume Bass control
    private void adjustVolume(boolean up) {
        try {
            equalizerService.adjustVolume(up);
        } catch (Exception e) {
            Logger.verbose(TAG, "error : " + e);
        }
        // The volume fragment is refreshed even when the service call failed, so it shows the
        // service's current values.
        updateVolumeFragment();
    }

    private void applyVirtualizerStrength(int virtualizerStrength) {
        try {
            equalizerService.setVirtualizerStrength(virtualizerStrength);
        } catch (Exception e) {
            Logger.verbose(TAG, "error : " + e);
        }
    }

    private void applyBassStrength(int bassStrength) {
        try {
            equalizerService.setBassStrength(bassStrength);
        } catch (Exception e) {
            Logger.verbose(TAG, "error : " + e);
        }
    }

    //highlight the tab
    private void highlightTab(int resId) {
        // The selected tab gets a shadow radius of 5 and the other two get 0, which hides their
        // glow; an unknown id changes nothing.
        if (resId == R.id.equalizerRB) {
            equalizerRadio.setShadowLayer(5, 0, 0, ToastUtils.getColor(R.color.TextTheme));
            volumeRadio.setShadowLayer(0, 0, 0, ToastUtils.getColor(R.color.TextTheme));
            settingRadio.setShadowLayer(0, 0, 0, ToastUtils.getColor(R.color.TextTheme));
        } else if (resId == R.id.volumeRB) {
            volumeRadio.setShadowLayer(5, 0, 0, ToastUtils.getColor(R.color.TextTheme));
            equalizerRadio.setShadowLayer(0, 0, 0, ToastUtils.getColor(R.color.TextTheme));
            settingRadio.setShadowLayer(0, 0, 0, ToastUtils.getColor(R.color.TextTheme));
        } else if (resId == R.id.settingRB) {
            settingRadio.setShadowLayer(5, 0, 0, ToastUtils.getColor(R.color.TextTheme));
            equalizerRadio.setShadowLayer(0, 0, 0, ToastUtils.getColor(R.color.TextTheme));
            volumeRadio.setShadowLayer(0, 0, 0, ToastUtils.getColor(R.color.TextTheme));
        }
    }

    //Equalizer control
    private void applyPreset(int preset) {
        try {
            equalizerService.setReverbPreset(preset);
        } catch (Exception e) {
            Logger.verbose(TAG, "error : " + e);
        }
    }

    private void startEqualizerService() {
        // On Android O and later the foreground start waits until the main queue is idle; older
        // versions start and bind at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    startForegroundEqualizerService();
                    return false;
                }
            });
        } else {
            Intent i = new Intent(this, BestEQService.class);
            startService(i);
            serviceConnection = new BoundServiceConnection();
            // Flag 0 means the bind does not create the service itself; it relies on the
            // startService call just above.
            bindService(i, serviceConnection, 0);
        }
    }

    private void startForegroundEqualizerService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent i = new Intent(this, BestEQService.class);
            startForegroundService(i);
            serviceConnection = new BoundServiceConnection();
            bindService(i, serviceConnection, 0);
        }
    }

    /**
     * Turns the raw binder into the AIDL proxy and runs the full initialization; any failure there
     * is logged and the rest of the sequence is skipped.
     */
    private class BoundServiceConnection implements ServiceConnection {

        public void onServiceConnected(ComponentName name, IBinder service) {
            equalizerService = EqualizerService.Stub.asInterface(service);
            try {
                initEqualizer();
            } catch (Exception e) {
                Logger.error(TAG, "error : " + e);
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            equalizerService = null;
        }
    }

    /**
     * The order matters: slider ranges are read from the service before restoreSavedValues writes
     * the stored strengths back, and restoreState and the enabled update run after the preset
     * names and band labels are loaded.
     */
    private void initEqualizer() throws RemoteException {
        syncEqualizerEnabled();
        syncBassBoostLevels();
        syncVirtualizerLevels();
        loadPresetNames();
        loadBandLabels();
        registerEqualizerListener();
        requestAppPermissions();
        equalizerFragment.restoreState();
        restoreNotificationSetting();
        restoreSavedValues();
        equalizerFragment.updateEnabledState(isEffectEnabled());

        equalizerService.notifySoundState(true);

        equalizerFragment.refreshVisualizerState();
    }

    private void syncEqualizerEnabled() {
        equalizerFragment.setSwitchChecked(isEffectEnabled());
    }

    private void restoreSavedValues() {
        // Stored values are in slider steps, so the setters multiply them by SCALE; a stored 5
        // becomes 500 in the service.
        int virtualizerValue = Prefs.getInt(ToastUtils.getContext(), "virtualizer_value_history");
        setVirtualizerStrength(virtualizerValue);
        int bassBoostValue = Prefs.getInt(ToastUtils.getContext(), "bassboost_value_history");
        setBassBoost(bassBoostValue);
    }

    private void loadPresetNames() {
        List<String> names = null;
        try {
            names = equalizerService.getPresetNames();
        } catch (Exception e) {
            Logger.verbose(TAG, "error : " + e);
        }

        // If the service call failed, null is passed on to the fragment.
        equalizerFragment.setPresetNames(names);
    }

    private void loadBandLabels() {
        List<String> labels = null;
        try {
            labels = equalizerService.getBandFrequencies();
        } catch (Exception e) {
            Logger.verbose(TAG, "error : " + e);
        }
        // A failed or empty lookup leaves the fragment's existing labels untouched.
        if (labels == null || labels.isEmpty()) {
            return;
        }
        equalizerFragment.setBandLabels(labels);
    }

    private void registerEqualizerListener() {
        try {
            equalizerService.registerCallback(equalizerListener);
        } catch (Exception e) {
            Logger.error(TAG, "error : " + e);
        }
    }

    private void syncBassBoostLevels() {
        int strength = 0;
        try {
            strength = equalizerService.getBassStrength();
        } catch (Exception e) {
            Logger.verbose(TAG, "error : " + e);
        }
        int maxLevel = getMaxBassStrength();
        // Integer division truncates: with a maximum of 1000 and a strength of 550, the slider
        // gets range 10 and position 5.
        equalizerFragment.setBassBoostRange(maxLevel / SCALE, strength / SCALE);
    }

    private void syncVirtualizerLevels() {
        int strength = 0;
        try {
            strength = equalizerService.getVirtualizerStrength();
        } catch (Exception e) {
            Logger.verbose(TAG, "error : " + e);
        }
        int maxLevel = getMaxVirtualizerStrength();
        // Same scaling as bass boost; a maximum of 0 from a failed call gives a slider range of 0.
        equalizerFragment.setVirtualizerRange(maxLevel / SCALE, strength / SCALE);
    }

    private int getMaxVirtualizerStrength() {
        int maxStrength = 0;
        try {
            maxStrength = equalizerService.getMaxVirtualizerStrength();
        } catch (Exception e) {
            // Returns 0 when the service is unbound or the call fails.
            e.printStackTrace();
        }
        return maxStrength;
    }

    private int getMaxBassStrength() {
        int maxStrength = 0;
        try {
            maxStrength = equalizerService.getMaxBassStrength();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxStrength;
    }

    /**
     * Preset 0 reads the band's current level; any higher preset maps to service index preset - 1,
     * so preset 3 reads stored preset 2. If that lookup fails, it falls back to the current level,
     * and 0 if that also fails.
     */
    public int getBandLevel(int preset, int band) {
        if (preset > 0) {
            try {
                return equalizerService.getReverbBandLevel(preset - 1, band);
            } catch (Exception e) {
                // fall back to the current level of the band
            }
        }
        int level = 0;
        try {
            level = equalizerService.getBandLevel(band);
        } catch (Exception e) {
            Logger.verbose(TAG, "error : " + e);
        }

        return level;
    }

    public void setBandProgress(int band, int seekBarMax, int progress) {
        Logger.info(TAG, "index:" + band + ",seekBarMax:" + seekBarMax + ",progress:" + progress);
        // The seek bar is centred on zero: with seekBarMax 3000, progress 2000 gives level 500 and
        // progress 0 gives -1500. An odd maximum loses its half step through integer division.
        int level = (progress - seekBarMax / 2);
        try {
            equalizerService.setBandLevel(band, level);
        } catch (Exception e) {
            Logger.verbose(TAG, "error : " + e);
        }

        // The label shows the computed level even if the service rejected it.
        equalizerFragment.setBarLabel(band, level);
    }

    public void notifySoundState(boolean enabled) {
        try {
            equalizerService.notifySoundState(enabled);
        } catch (Exception e) {
            Logger.verbose(TAG, "error : " + e);
        }
    }

    public void setVolume(int volume) {
        try {
            equalizerService.setVolume(volume);
        } catch (Exception e) {
            Logger.verbose(TAG, "error : " + e);
        }
    }

    public void setEffectEnabled(boolean enabled) {
        try {
            equalizerService.setEnabled(enabled);
        } catch (Exception e) {
            Logger.verbose(TAG, "error : " + e);
        }
    }

    public void setVirtualizerStrength(int virtualizerStrength) {
        // Converts slider steps to service units, for example 7 becomes 700.
        applyVirtualizerStrength(virtualizerStrength * SCALE);
    }

    public void setNotificationEnabled(boolean enabled) {
        try {
            equalizerService.updateNotification(enabled);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    public void setBassBoost(int bassboostStrength) {
        applyBassStrength(bassboostStrength * SCALE);
    }

    public void selectPreset(int preset) {
        // The service is switched first, so the fragment's refresh can read the new preset's band
        // levels through getBandLevel.
        applyPreset(preset);
        equalizerFragment.updateBandLevels(preset);
    }

    public int getMaxVolume() {
        int maxVolume = 0;
        try {
            maxVolume = equalizerService.getMaxVolume();
        } catch (Exception e) {
            Logger.verbose(TAG, "error : " + e);
        }

        return maxVolume;
    }

    public int getMinBandLevel() {
        int minLevel = 0;
        try {
            minLevel = equalizerService.getMinBandLevel();
        } catch (Exception e) {
            Logger.verbose(TAG, "error : " + e);
        }
        return minLevel;
    }

    public int getMaxBandLevel() {
        int maxLevel = 0;
        try {
            maxLevel = equalizerService.getMaxBandLevel();
        } catch (Exception e) {
            Logger.verbose(TAG, "error : " + e);
        }
        return maxLevel;
    }

    public void restoreNotificationSetting() {
        // The notification setting defaults to enabled when no preference is stored.
        boolean enabled = Prefs.getBoolean(this, "enable_notification", true);
        setNotificationEnabled(enabled);
    }

    public void updateVolumeFragment() {
        int max = 0;
        int volume = 0;
        try {
            max = equalizerService.getMaxVolume();
            volume = equalizerService.getVolume();
        } catch (Exception e) {
            Logger.verbose(TAG, "error : " + e);
        }

        // The volume fragment exists only after its tab has been opened once; before that only the
        // service is queried.
        if (volumeFragment != null) {
            volumeFragment.setMaxAndVolume(max, volume);
        }
    }

    public boolean isEffectEnabled() {
        boolean isEnabled = false;
        try {
            isEnabled = equalizerService.isEnabled();
        } catch (Exception e) {
            Logger.verbose(TAG, "error : " + e);
        }

        return isEnabled;
    }

    public void openMusicPlayer() {
        try {
            // Tries the generic music-player action first. If that fails, it opens the first local
            // audio file through ACTION_VIEW. If no file is found, new File(null) throws
            // NullPointerException, which falls through to the last fallback.
            Intent mp3intent = new Intent("android.intent.action.MUSIC_PLAYER");
            mp3intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(mp3intent);
        } catch (Exception e) {
            try {
                Intent localMusicIntent = new Intent(Intent.ACTION_VIEW);
                localMusicIntent.addCategory(Intent.CATEGORY_DEFAULT);
                String musicFile = findLocalMusicFile();
                Logger.debug(TAG, "musicFile : " + musicFile);
                Uri uri = Uri.fromFile(new File(musicFile));
                localMusicIntent.setDataAndType(uri, "audio/*");
                startActivity(localMusicIntent);
            } catch (Exception e2) {
                openMusicPlayerOrToast();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and the exit screen is then launched on top.
        super.onBackPressed();
        startActivity(new Intent(this, BestExitActivity.class));
    }

    @Override
    public void onClick(View view) {
        transaction = getFragmentManager().beginTransaction();
        hideAllFragments();

        switch (view.getId()) {
            case R.id.equalizerRB:
                // highlightTab already sets the selected shadow, so the line after it sets the
                // same value again.
                highlightTab(R.id.equalizerRB);
                equalizerRadio.setShadowLayer(5, 0, 0, ToastUtils.getColor(R.color.TextTheme));
                AnalyticsManager.getInstance(ToastUtils.getContext()).logEvent("click_bottom_equalizer");
                if (equalizerFragment == null) {
                    equalizerFragment = EqualizerFragment.newInstance();
                    transaction.add(R.id.container, equalizerFragment);
                } else {
                    transaction.show(equalizerFragment);
                }
                resetFragmentState();
                break;
            case R.id.volumeRB:
                highlightTab(R.id.volumeRB);
                volumeRadio.setShadowLayer(5, 0, 0, ToastUtils.getColor(R.color.TextTheme));
                AnalyticsManager.getInstance(ToastUtils.getContext()).logEvent("click_bottom_volume");
                if (volumeFragment == null) {
                    volumeFragment = VolumeFragment.newInstance();
                    // Pushes the current maximum and volume into the new fragment instance before
                    // the transaction attaches it.
                    updateVolumeFragment();
                    transaction.add(R.id.container, volumeFragment);
                } else {
                    transaction.show(volumeFragment);
                }
                resetFragmentState();
                break;
            case R.id.settingRB:
                highlightTab(R.id.settingRB);
                AnalyticsManager.getInstance(ToastUtils.getContext()).logEvent("click_bottom_setting");
                if (settingFragment == null) {
                    settingFragment = SettingFragment.newInstance();
                    transaction.add(R.id.container, settingFragment);
                } else {
                    transaction.show(settingFragment);
                }
                resetFragmentState();
                break;
        }
        // All hide, add and show operations queued above take effect together in this single
        // commit.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (equalizerService != null) {
            try {
                // Unregistered before unbinding, while the proxy is still usable; a dead service
                // only produces a logged exception.
                equalizerService.unregisterCallback(equalizerListener);
            } catch (Exception e) {
                Logger.verbose(TAG, "error : " + e);
            }
        }

        if (serviceConnection != null) {
            unbindService(serviceConnection);
            serviceConnection = null;
        }
        // Pairs with registerExitReceiver in onCreate, which runs exactly once per instance.
        unregisterExitReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Volume keys are always consumed, returning true, and routed to the service instead of
        // the system; other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            adjustVolume(true);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            adjustVolume(false);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsManager.getInstance(this).onPause();
    }

    /**
     * super is never called, so nothing is written to outState.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance(this).onResume();
    }

}
