/*
 * Applies Android audio effects (equalizer, bass boost, virtualizer, preset reverb and visualizer)
 * to one audio session and keeps their settings in preferences. Callers set the session id and
 * priority, then call start(). start() reads the device's band layout from a temporary Equalizer,
 * loads saved values, registers a broadcast receiver and applies the saved on/off state through
 * setEnabled. setEnabled(true) creates the effects and pushes the stored values into them;
 * setEnabled(false) releases most of them. Visualizer data and on/off changes go to remote
 * EqualizerCallback clients, and local events go to one StateListener. release() saves every
 * setting and frees the effects.
 */
package com.ixvoro.equalizer.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.RemoteCallbackList;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvoro.equalizer.EqualizerCallback;
import com.ixvoro.equalizer.config.DefaultBands;
import com.ixvoro.equalizer.prefs.Prefs;
import com.ixvoro.equalizer.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to manage all audio effects.
 */
public class AudioEffectsManager {

    /**
     * Set in start(); until then getMaxVolume and getVolume return 0, and adjustVolume does
     * nothing.
     */
    private AudioManager audioManager;
	/**
	 * The live equalizer exists only while effects are on. initEffects creates and frees a
	 * temporary one, setEnabled(true) creates it again, and disabling or the stop and close
	 * actions release it and set it to null.
	 */
	private Equalizer equalizer;
    /**
     * Bass boost and virtualizer share the equalizer's lifecycle: setEnabled(true) creates them,
     * and disabling releases them and sets them to null.
     */
    private BassBoost bassBoost;
    /**
     * Created only by setReverbPreset with a nonzero type. Disabling turns it off without
     * releasing it, so the next enable can turn it on again.
     */
    private PresetReverb presetReverb;
    private Virtualizer virtualizer;
    /**
     * Created lazily by startVisualizer and reused afterwards. Disabling only stops capture;
     * release() frees it.
     */
    private Visualizer visualizer;

    private Context context;

    // callback to handle effect state change
    private StateListener stateListener;

    // remote callbacks for visualizer data and the enabled state
    private RemoteCallbackList<EqualizerCallback> callbacks = new RemoteCallbackList<>();

    /**
     * Filled in initEffects; stays null if creating the temporary equalizer fails.
     */
    private List<String> presetNames;
    /**
     * Band center frequencies as strings, in the millihertz units Equalizer.getCenterFreq reports,
     * indexed like bandLevels.
     */
    private List<String> bandFrequencies;
    /**
     * Loaded with a default of 500 and pushed into BassBoost on each enable; getMaxBassStrength
     * reports 1000 as the top of the range.
     */
    private short bassStrength;
    private short virtualizerStrength;
    /**
     * A value n above 0 selects PresetReverb preset n-1 and row n-1 of reverbPresetLevels.
     */
    private int reverbPreset;  // 0 for none
    /**
     * In this class it is only loaded from preferences and saved back.
     */
    private int visualizerIndex;

    /**
     * Every effect and the visualizer attach to this session, so setAudioSessionId must run before
     * start().
     */
    private int audioSessionId;
    /**
     * Passed to the equalizer, bass boost and virtualizer constructors. The reverb uses
     * Integer.MAX_VALUE instead.
     */
    private int priority;
    /**
     * Both bounds come from the device range in millibels; setBandLevel clamps every stored level
     * into them.
     */
    private int minBandLevel;
    private int maxBandLevel;
    /**
     * One entry per device band, in millibels. These values are kept while effects are off, pushed
     * into the equalizer on enable and saved under the package name plus "eq_bar" plus the index.
     */
    private int[] bandLevels;
    private boolean eqEnabled; // whether eq is enabled, see isEnabled method

    // set after a reverb preset wrote its levels into the bands;
    // the next band change then reapplies all stored band levels.
    private boolean bandsNeedReapply;

    /**
     * Makes refreshVolumeState run once per transition between on and off, not on every repeated
     * setEnabled call.
     */
    private boolean volumeBoosted;

    // 写死的混响效果数据
    private int[][] reverbPresetLevels = new int[][]{
            { 3,  0,  0,  0,  3},
            { 5,  3, -2,  4,  4},
            { 6,  0,  2, -2,  1},
            { 0,  0,  0,  0,  0},
            { 2,  0,  0,  2, -1},
            { 4,  1,  9,  3,  0},
            { 5,  3,  0,  1,  3},
            { 4,  2, -2,  2,  5},
            {-1,  2,  5,  1, -2},
            { 5,  3, -1,  3,  5},
    };

    private int[][] equalizerPresets = new int[][] {
            {-15, 15,  0, -15, -15},
            { -9,  1,  9,  -6,  -2},
            { 15, 15, 15, -15,  15},
            { -4,  0, 15,   2, -15},
            { -3,  0, 15,  15,  15},
            {  0,-15,-12,   7,  -1},
    };

    /**
     * start() sets this to true and the first eq_switch1 toggle clears it. Both branches of the
     * toggle invert eqEnabled.
     */
    private boolean firstSwitch = true;
    private boolean reverbRestore = false;

    /**
     * Of the four registered actions, only the stop and eq_switch1 actions are acted on; the
     * others are received and ignored.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Releases the equalizer, bass boost, virtualizer and reverb and sets them to null, so
            // a later enable creates them again. eqEnabled and the visualizer are left as they
            // were.
            if ("bass.equalizer.service.stop".equals(intent.getAction())) {
                AudioEffectsManager.this.context.sendBroadcast(new Intent("com.ixvoro.booster.action.exit"));

                if (equalizer != null) {
                    equalizer.setEnabled(false);
                    equalizer.release();
                    equalizer = null;
                }

                if (bassBoost != null) {
                    bassBoost.setEnabled(false);
                    bassBoost.release();
                    bassBoost = null;
                }

                if (virtualizer != null) {
                    virtualizer.setEnabled(false);
                    virtualizer.release();
                    virtualizer = null;
                }

                if (presetReverb != null) {
                    presetReverb.setEnabled(false);
                    presetReverb.release();
                    presetReverb = null;
                }

                if (stateListener != null) {
                    stateListener.onReleased();
                }

            } else if ("com.ixvoro.booster.action.eq_switch1".equals(intent.getAction())) {
                // When eqEnabled is true the toggle leads to setEnabled(false), and when false to
                // setEnabled(true). setEnabled also saves the flag and notifies the UI.
                if (firstSwitch) {
                    AudioEffectsManager.this.setEnabled(!eqEnabled);
                    firstSwitch = false;
                } else {
                    if (eqEnabled) {
                        AudioEffectsManager.this.setEnabled(false);
                    } else {
                        AudioEffectsManager.this.setEnabled(true);
                    }
                }

                // Sends the new on/off state to every registered remote client.
                notifyEnabledState();
            }
        }
    };

    /**
     * Only stores the context. No effect exists, and no setting is loaded, until start() runs.
     */
    public AudioEffectsManager(Context context) {
    	this.context = context;
    }

	/**
     * Notify waveform.
     *
     * @param bytes the data
     */
    private void broadcastWaveform(byte[] bytes) {
        // beginBroadcast must be paired with finishBroadcast. A client that throws is logged and
        // skipped, so the remaining clients still receive the waveform.
        int n = this.callbacks.beginBroadcast();

        for (int i = 0; i < n; ++i) {
            try {
                this.callbacks.getBroadcastItem(i).onWaveformChanged(bytes);
            } catch (Exception e) {
                Logger.error("bass", "error : " + e);
            }
        }

        this.callbacks.finishBroadcast();
    }

    /**
     * Notify fft.
     *
     * @param bytes the data
     */
    private void broadcastFft(byte[] bytes) {
        // Uses the same pairing and per-client error handling as broadcastWaveform, with the
        // visualizer's FFT bytes.
        int n = this.callbacks.beginBroadcast();

        for (int i = 0; i < n; ++i) {
            try {
                this.callbacks.getBroadcastItem(i).onFftChanged(bytes);
            } catch (Exception e) {
                Logger.error("bass", "error : " + e);
            }
        }

        this.callbacks.finishBroadcast();
    }

    /**
     * Init all effects.
     */
    private void initEffects() {
        try {
            // A temporary instance used only to learn the band count, level range, frequencies and
            // preset names of the device.
            this.equalizer = new Equalizer(this.getPriority(), this.getAudioSessionId());

            this.minBandLevel = this.equalizer.getBandLevelRange()[0];
            this.maxBandLevel = this.equalizer.getBandLevelRange()[1];

            // bands
            short bands = this.equalizer.getNumberOfBands();
            this.bandLevels = new int[bands];
            this.bandFrequencies = new ArrayList<>(bands);

            for (short i = 0; i < bands; ++i) {
                // Example: for band 2 the key is the package name plus "eq_bar2". With nothing
                // saved, the default is defaultBandLevels[2], which is 0.
                this.bandLevels[i] = Prefs.getInt(context, context.getPackageName() + "eq_bar" + i, DefaultBands.defaultBandLevels[i]);
                this.bandFrequencies.add(String.valueOf(this.equalizer.getCenterFreq(i)));
                Logger.verbose("bass", "freq : " + this.bandFrequencies.get(i));
            }

            // enabled by default
            this.eqEnabled = Prefs.getBoolean(context, context.getPackageName() + "is_eq_on", true);

            // bassboost
            this.bassStrength = (short) Prefs.getInt(context, context.getPackageName() + "bass", 500);

            // reverb
            this.reverbPreset = Prefs.getInt(context, context.getPackageName() + "reverb_value", 0);

            // virtualizer
            this.virtualizerStrength = (short) Prefs.getInt(context, context.getPackageName() + "virturalizer", 500);

            // presets
            short presets = this.equalizer.getNumberOfPresets();
            // Preset names are read here while the temporary equalizer exists; nothing else fills
            // the list.
            this.presetNames = new ArrayList<>(presets);

            for (short i = 0; i < presets; ++i) {
                String presetName = this.equalizer.getPresetName(i);
                Logger.debug("bass", "name : " + presetName);
                this.presetNames.add(presetName);
            }

            // temporary
            this.equalizer.release();
            // Freed so that setEnabled(true) can create the live instance. The values read above
            // stay in fields.
            this.equalizer = null;

            // visualizer
            this.visualizerIndex = Prefs.getInt(context, context.getPackageName() + "visualizer_index", 0);
        } catch (Exception e) {
        	// An exception stops loading at that point. If the constructor throws, bandLevels,
        	// bandFrequencies and presetNames stay null and the range stays 0.
        	Logger.error("bass", "error : " + e);
        }
    }

    /**
     * Register common receiver.
     */
    private void registerStateReceiver() {
        // Registered once per start(); release() unregisters it.
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.ixvoro.booster.action.musicservice");
        filter.addAction("bass.equalizer.service.stop");
        filter.addAction("com.ixvoro.booster.action.eq_switch1");
        filter.addAction("com.ixvoro.booster.action.sound_state_change");

        // From Android 13 the export flag can be given. RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(this.stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(this.stateReceiver, filter);
        }
    }

    /**
     * Sends isEnabled() to each remote client, using the same begin/finish pairing and skipping
     * clients that fail.
     */
    private void notifyEnabledState() {
    	final int n = this.callbacks.beginBroadcast();

        for (int i = 0; i < n; ++i) {
            try {
                this.callbacks.getBroadcastItem(i).onEnabledChanged(this.isEnabled());
            } catch (Exception e) {
            	Logger.error("bass", "error : " + e);
            }
        }

        this.callbacks.finishBroadcast();
    }

    /**
     * Errors here are logged at verbose level only, so a failing visualizer never stops the other
     * effects from being enabled.
     */
    private void startVisualizer() {
        try {
            if (this.visualizer == null) {
                this.visualizer = new Visualizer(this.getAudioSessionId());
            }

            // Uses the largest capture size allowed. A Visualizer rejects this call while it is
            // enabled, and the catch below then logs it.
            this.visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            // Capture runs at half the maximum rate (in millihertz) and requests both waveform and
            // FFT data. Each is forwarded to the remote clients.
            this.visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {

                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                	AudioEffectsManager.this.broadcastFft(bytes);
                }

                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                	AudioEffectsManager.this.broadcastWaveform(bytes);
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, true);

        	this.visualizer.setEnabled(true);
        } catch (Exception e) {
        	Logger.verbose("bass", "error : " + e);
        }
    }

    private int getAudioSessionId() {
        return this.audioSessionId;
    }

    private int getPriority() {
        return this.priority;
    }

    /**
     * Save the status of each parameter
     */
    private void savePreferences() {
		// Writes the same keys initEffects reads, so the next start() restores them. If bandLevels
		// is null, the loop's exception is caught after is_eq_on has been written.
		try {
            Prefs.putBoolean(context, context.getPackageName() + "is_eq_on", this.eqEnabled);

			for (int i = 0; i < this.bandLevels.length; i++) {
                Prefs.putInt(context, context.getPackageName() + "eq_bar" + i, this.bandLevels[i]);
                Logger.verbose("bass", "Effect values Commit" + this.bandLevels[i]);
			}
            Prefs.putInt(context, context.getPackageName() + "bass", this.bassStrength);
            Prefs.putInt(context, context.getPackageName() + "reverb_value", this.reverbPreset);
            Prefs.putInt(context, context.getPackageName() + "virturalizer", this.virtualizerStrength);
            Prefs.putInt(context, context.getPackageName() + "visualizer_index", this.visualizerIndex);
            Logger.error("bass", "save preferences value end");
		} catch (Exception e) {
        	Logger.error("bass", "error : " + e);
		}
	}

    /**
     * Starts the audio effects.
     */
    public void start() {
    	// Order matters. initEffects needs the session id and priority, and setEnabled needs the
    	// values initEffects loads.
    	this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);

    	this.initEffects();

    	this.registerStateReceiver();

		// Applies the saved on/off state; setEnabled also writes it back to preferences.
		this.setEnabled(this.eqEnabled);

        // notify the listener when notifications are enabled
        if (Prefs.getBoolean(this.context, "enable_notification", true) && this.stateListener != null) {
        	this.stateListener.onParamsChanged();
        }

        // Resets the toggle flag for each start.
        firstSwitch = true;
    }

    /**
     * Sets the volume of the music stream.
     *
     * @param volume the volume index to set
     */
    public void setVolume(int volume) {
        try {
            // volume is a music-stream index from 0 to getMaxVolume(). Before start() audioManager
            // is null, and the resulting exception is caught and logged.
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } catch (Exception e) {
        	Logger.error("bass", "error : " + e);
        }
    }

    /**
     * Sets the value of each equalizer band.
     *
     * @param band the band to set
     * @param value the value to set (in millibel)
     */
    public void setBandLevel(int band, int value) {
        // Two modes. After setReverbPreset has written its rows, the first call pushes every entry
        // of bandLevels back into the equalizer, clears the flag and calls itself once to apply
        // the requested band.
        try {
            // reapply band levels when needed
            if (this.bandsNeedReapply) {
                for (int i = 0; i < this.bandLevels.length; ++i) {
                    if (this.equalizer != null) {
                        try {
                            this.equalizer.setBandLevel((short) i, (short) this.bandLevels[i]);
                        }
                        catch (Exception e) {
                        	Logger.error("bass", "error : " + e);
                        }
                    }
                }
                this.bandsNeedReapply = false;
                // The flag is already cleared, so this recursive call takes the else branch and
                // cannot loop.
                this.setBandLevel(band, value);
            } else {
             // set the value of specified band
                if (minBandLevel > value ) {
                    this.bandLevels[band] =minBandLevel;
                } else if ((maxBandLevel < value)) {
                    this.bandLevels[band] =maxBandLevel;
                } else {
                    this.bandLevels[band] = value;
                }
    			// The level is stored even while effects are off, so the next setEnabled(true)
    			// pushes it.
    			if (this.equalizer != null) {
                    try {
        				this.equalizer.setBandLevel((short) band, (short) this.bandLevels[band]);
                    }
                    catch (Exception e) {
                        Logger.error("bass", "error : " + e);
                    }
    			}
            }

        }
        catch (NullPointerException e) {
        	// Catches the NullPointerException raised when bandLevels was never allocated.
        	Logger.error("bass", "error : " + e);
        }
    }

    public void refreshVolumeState(Context context, boolean boost) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            am.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }


    /**
     * Handles intent.
     *
     * @param intent the intent
     * @param flags persistence flags
     * @param startId a request identification
     */
    public void handleCommand(Intent intent, int flags, int startId) {
    	// Handles the same two cases as stateReceiver, but closing is triggered by the "colse"
    	// action. A null intent is ignored, and flags and startId are not used.
    	if (intent != null) {
    		String action = intent.getAction();

            if ("com.ixvoro.booster.action.colse".equals(action)) {
            	Logger.verbose("bass", "action : " + action);

             // 发送退出广播
                this.context.sendBroadcast(new Intent("com.ixvoro.booster.action.exit"));

                // Releases effects in the same way as the stop action; the visualizer and
                // eqEnabled are untouched.
                if (this.equalizer != null) {
                    this.equalizer.setEnabled(false);
                    this.equalizer.release();
                    this.equalizer = null;
                }

                if (this.bassBoost != null) {
                	this.bassBoost.setEnabled(false);
                	this.bassBoost.release();
                	this.bassBoost = null;
                }

                if (this.virtualizer != null) {
                	this.virtualizer.setEnabled(false);
                	this.virtualizer.release();
                	this.virtualizer = null;
                }

                if (this.presetReverb != null) {
                    this.presetReverb.setEnabled(false);
                    this.presetReverb.release();
                    this.presetReverb = null;
                }

                if (this.stateListener != null) {
                    this.stateListener.onReleased();
                }
            } else if ("com.ixvoro.booster.action.eq_switch1".equals(action)) {
                // Inverts eqEnabled in either branch, then notifies the remote clients below.
                if (firstSwitch) {
                    this.setEnabled(!eqEnabled);
                    firstSwitch = false;
                } else {
                    if (eqEnabled) {
                        this.setEnabled(false);
                    } else {
                        this.setEnabled(true);
                    }
                }

                this.notifyEnabledState();
            }
    	}
    }

    /**
     * Register the EqualizerCallback which will handle the related events.
     *
     * @param callback the callback
     */
    public void registerCallback(EqualizerCallback callback) {
        // RemoteCallbackList drops a client when its process dies, so no unregister call is needed
        // in that case.
        this.callbacks.register(callback);
    }

    /**
     * Registers the state listener.
     *
     * @param listener the callback
     */
    public void setStateListener(StateListener listener) {
    	// Only one listener is kept; a later call replaces it. Each call site checks it for null.
    	this.stateListener = listener;
    }

    /**
     * Enables or disables all effects.
     *
     * @param enabled true to enable, otherwise false
     */
    public void setEnabled(boolean enabled) {
    	// The flag is stored first. If enabling fails, the recursive setEnabled(false) in the
    	// catch overwrites it.
    	this.eqEnabled = enabled;
    	System.currentTimeMillis();

    	if (enabled) {
            try {
            	// An existing instance is reused; a newly created one is enabled at once.
            	if (this.equalizer == null) {
            		this.equalizer = new Equalizer(this.getPriority(), this.getAudioSessionId());
            		this.equalizer.setEnabled(true);
            	}

            	// Goes through setBandLevel so each level is clamped, and any levels pending after
            	// a reverb change are reapplied first.
            	for (int i = 0; i < this.bandLevels.length; ++i) {
            		this.setBandLevel(i, this.bandLevels[i]);
                }

            	if (this.bassBoost == null) {
            		this.bassBoost = new BassBoost(this.getPriority(), this.getAudioSessionId());
            		this.bassBoost.setEnabled(true);
            	}

            	// The strength is applied on every enable, including to a reused instance.
            	if (this.bassBoost != null) {
            		this.bassBoost.setStrength(this.bassStrength);
                }

            	if (this.virtualizer == null) {
            		this.virtualizer = new Virtualizer(this.getPriority(), this.getAudioSessionId());
            		this.virtualizer.setEnabled(true);
            	}

            	if (this.virtualizer != null) {
            		this.virtualizer.setStrength(this.virtualizerStrength);
            	}

            	if (this.reverbRestore == true) {
                    this.setReverbPreset(this.reverbPreset);
            	}

            	// A reverb kept from before the disable is turned back on here.
            	if (this.presetReverb != null) {
            		this.presetReverb.setEnabled(true);
            	}

                if (!this.volumeBoosted) {
                    this.refreshVolumeState(this.context, true);
                    this.volumeBoosted = true;
                }

                // Started last. Its own failures are caught inside, so they never trigger the
                // catch below.
                this.startVisualizer();
            } catch (Exception e) {
                // Any effect that fails to construct or configure lands here. The recursive
                // disable releases whatever was created before the failure.
                Toast.makeText(this.context, "The equalizer is occupied, you may completely exit some equalizer apps", Toast.LENGTH_LONG).show();

                this.volumeBoosted = false;
                this.setEnabled(false);
            }
    	} else {
            // The equalizer, bass boost and virtualizer are released and set to null. The reverb
            // and visualizer are only turned off and kept for reuse.
            if (this.equalizer != null) {
                this.equalizer.setEnabled(false);
                this.equalizer.release();
                this.equalizer = null;
            }

            if (this.bassBoost != null) {
            	this.bassBoost.setEnabled(false);
            	this.bassBoost.release();
            	this.bassBoost = null;
            }

            if (this.virtualizer != null) {
            	this.virtualizer.setEnabled(false);
            	this.virtualizer.release();
            	this.virtualizer = null;
            }

            if (this.presetReverb != null) {
                this.presetReverb.setEnabled(false);
            }

            if (this.visualizer != null) {
                this.visualizer.setEnabled(false);
            }

            if (this.volumeBoosted) {
                this.refreshVolumeState(this.context, false);
                this.volumeBoosted = false;
            }
    	}

        // Runs after both branches. When enabling fails, it runs twice: once inside the recursive
        // disable and once after it returns.
        if (this.stateListener != null) {
        	this.stateListener.onStateUpdated();
        }
        this.context.sendBroadcast(new Intent("com.ixvoro.booster.action.updateui"));

        //write eq state
        Prefs.putBoolean(this.context, this.context.getPackageName() + "is_eq_on", this.eqEnabled);
    }

    /**
     * Gets the max volume.
     *
     * @return the max volume
     */
    public int getMaxVolume() {
        return this.audioManager != null ? this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    /**
     * Gets the volume of each equalizer band.
     *
     * @param band the band to query
     * @return the value of the band equalizer
     */
    public int getBandLevel(int band) {
    	// Returns the stored level, so it works while effects are off; it returns 0 if the bands
    	// were never loaded.
    	return this.bandLevels != null ? this.bandLevels[band] : 0;
    }

    /**
     * Gets a band level of a reverb preset.
     *
     * @param preset the reverb preset index
     * @param band the band index
     * @return the band value, 0 when out of range
     */
    public int getReverbBandLevel(int preset, int band) {
    	// Takes a 0-based row, while setReverbPreset takes a 1-based type. Example:
    	// getReverbBandLevel(1, 2) returns -2 from row {5, 3, -2, 4, 4}; values are in decibels
    	// before the x100 conversion.
    	int value = 0;

    	if (preset < 0 || preset >= this.reverbPresetLevels.length) {
    		Logger.verbose("bass", "reverb pos out of range : " + preset);
    	} else {
            if (band < 0 || band >= this.reverbPresetLevels[preset].length) {
                Logger.verbose("bass", "reverb band out of range : " + band);
            } else {
                value = this.reverbPresetLevels[preset][band];
            }
    	}

        return value;
    }

    /**
     * Unregister.
     *
     * @param callback the callback to remove
     */
    public void unregisterCallback(EqualizerCallback callback) {
        this.callbacks.unregister(callback);
    }

    /**
     * Update notification.
     *
     * @param enabled true to notify changed parameters, false to notify the disabled state
     */
    public void updateNotification(boolean enabled) {
    	// true sends onParamsChanged and false sends onDisabled. Nothing happens without a
    	// listener.
    	if (enabled) {
            if (this.stateListener != null) {
            	this.stateListener.onParamsChanged();
            }
        } else {
            if (this.stateListener != null) {
                this.stateListener.onDisabled();
            }
        }
    }

    /**
     * Gets the current volume.
     *
     * @return the current volume
     */
    public int getVolume() {
        return this.audioManager != null ? this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    /**
     * Sets the strength of bass.
     *
     * @param strength the strength to set
     */
    public void setBassStrength(int strength) {
        // Stored even when no BassBoost exists, so the next enable applies it. Every error from
        // the effect is only logged.
        this.bassStrength = (short) strength;

        try {
            if (this.bassBoost != null) {
                this.bassBoost.setStrength(this.bassStrength);
            }

        } catch (UnsupportedOperationException e) {
        	Logger.error("bass", "error : " + e);
        } catch (IllegalStateException e) {
        	Logger.error("bass", "error : " + e);
        } catch (IllegalArgumentException e) {
        	Logger.error("bass", "error : " + e);
        } catch (Exception e) {
        	Logger.error("bass", "error : " + e);
        }

    	// The listener is told only when notifications are enabled, under the same unprefixed key
    	// start() checks.
    	if (Prefs.getBoolean(this.context, "enable_notification", true) && this.stateListener != null) {
        	this.stateListener.onParamsChanged();
    	}
    }

    /**
     * Goes only to the local listener, not to the remote clients.
     */
    public void notifySoundState(boolean on) {
        if (this.stateListener != null) {
            this.stateListener.onEnabledChanged(on);
        }
    }

    /**
     * Gets the minimum level of each equalizer band.
     *
     * @return the minimum value (in millibel)
     */
    public int getMinBandLevel() {
    	return this.minBandLevel;
    }

    /**
     * Sets the strength of virtualization.
     *
     * @param strength the strength to set
     */
    public void setVirtualizerStrength(int strength) {
    	// Follows the same pattern as setBassStrength: the value is stored first, applied if the
    	// effect exists, and errors are logged.
    	this.virtualizerStrength = (short) strength;
    	try {
    		if (this.virtualizer != null) {
                this.virtualizer.setStrength(this.virtualizerStrength);
    		}
    	} catch (UnsupportedOperationException e) {
    		Logger.error("bass", "error : " + e);
    	} catch (IllegalStateException e) {
    		Logger.error("bass", "error : " + e);
    	} catch (IllegalArgumentException e) {
    		Logger.error("bass", "error : " + e);
    	} catch (Exception e) {
            Logger.error("bass", "error : " + e);
        }

    	if (Prefs.getBoolean(this.context, "enable_notification", true) && this.stateListener != null) {
        	this.stateListener.onParamsChanged();
    	}
    }

    /**
     * Adjust the current volume.
     *
     * @param raise true to raise, false to lower
     */
    public void adjustVolume(boolean raise) {
        // Moves the music volume by one step without sound or vibration.
        if (this.audioManager != null) {
            this.audioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    raise ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }

    /**
     * Gets the maximum level of each equalizer band.
     *
     * @return the maximum value (in millibel)
     */
    public int getMaxBandLevel() {
    	return this.maxBandLevel;
    }

    /**
     * Sets the reverb preset.
     *
     * @param type the reverb type
     */
    public void setReverbPreset(int type) {
    	// Type 0 removes the reverb and pushes bandLevels back into the equalizer. Any other type
    	// n uses PresetReverb preset n-1 and overwrites the bands with row n-1 times 100. Example:
    	// type 2 gives 500, 300, -200, 400 and 400 millibels.
    	this.reverbPreset = type;

    	// 0 means no reverb
    	if (this.reverbPreset == 0) {
    		if (this.presetReverb != null) {
    			this.presetReverb.setEnabled(false);
    			this.presetReverb.release();
    			this.presetReverb = null;
    		}

            // Each call may first run the reapply branch in setBandLevel if the flag was set.
            for (int i = 0; i < this.bandLevels.length; ++i) {
                // set the value of specified band
                this.setBandLevel(i, this.bandLevels[i]);
            }

            this.bandsNeedReapply = false;
    	}
    	else {
            try {
                if (this.presetReverb == null) {
                    // Created at the highest priority, unlike the other effects.
                    this.presetReverb = new PresetReverb(Integer.MAX_VALUE, this.getAudioSessionId());
                }
                // If PresetReverb rejects the preset, the error is logged and the band rows below
                // are still written.
                this.presetReverb.setPreset((short) (reverbPreset - 1));
                this.presetReverb.setEnabled(true);
                short preset = this.presetReverb.getPreset();
                Logger.verbose("bass", "set reverb value preset : " + preset + " , name : " + (equalizer != null ? equalizer.getPresetName(preset) : null));
            } catch (Exception e) {
            	Logger.error("bass", "error : " + e);
            }

            // With no live equalizer, the first setBandLevel throws before bandLevels changes, so
            // both the stored levels and the flag stay unchanged.
            try {
                // write the reverb levels into the equalizer bands
                for (int band = 0; band < this.reverbPresetLevels[0].length; ++band) {
                    // millibel is unit
                    int value = this.reverbPresetLevels[reverbPreset - 1][band] * 100;
                    this.equalizer.setBandLevel((short) band, (short) value);
                    this.bandLevels[band] = value;
                }

                // Set only after every band was written, so the next setBandLevel call reapplies
                // all stored levels first.
                this.bandsNeedReapply = true;
            } catch (Exception e) {
                Logger.error("bass", "error : " + e);
            }

            if (Prefs.getBoolean(this.context, "enable_notification", true) && this.stateListener != null) {
                this.stateListener.onParamsChanged();
            }
    	}
    }

    /**
     * Gets the strength of bass.
     *
     * @return the strength
     */
    public int getBassStrength() {
    	return this.bassStrength;
    }

    /**
     * Sets the global audio session id.
     *
     * @param id the id
     */
    public void setAudioSessionId(int id) {
        // Only effects created after this call use the new id; instances that already exist stay
        // on their original session.
        this.audioSessionId = id;
    }

    /**
     * Gets the max strength of bass.
     *
     * @return the max strength
     */
    public int getMaxBassStrength() {
    	// Matches the upper bound of the 0 to 1000 strength range of Android BassBoost.
    	return 1000;
    }

    /**
     * Sets the effects priority.
     *
     * @param value the priority
     */
    public void setPriority(int value) {
        this.priority = value;
    }

    /**
     * Gets the strength of virtualization.
     *
     * @return the strength
     */
    public int getVirtualizerStrength() {
    	return this.virtualizerStrength;
    }

    /**
     * Gets the max strength of virtualization.
     *
     * @return the max strength
     */
    public int getMaxVirtualizerStrength() {
    	// Matches the upper bound of the 0 to 1000 strength range of Android Virtualizer.
    	return 1000;
    }

    /**
     * Gets the reverb preset.
     *
     * @return the reverb type, 0 for none applied
     */
    public int getReverbPreset() {
    	return this.reverbPreset;
    }

    /**
     * Releases all resources.
     */
    public void release() {
    	// Unregisters the receiver that start() registered, then saves settings before the flag is
    	// cleared.
    	if (this.context != null) {
    		this.context.unregisterReceiver(this.stateReceiver);
    	}

        // eqEnabled is saved before it is set to false below, so the next start() restores the
        // state at release time.
        this.savePreferences();

        // Effects are released, but their fields are not set to null.
        for (AudioEffect effect : new AudioEffect[] {this.equalizer, this.bassBoost, this.virtualizer, this.presetReverb}) {
            if (effect != null) {
                effect.release();
            }
        }

        if (this.visualizer != null) {
            this.visualizer.release();
        }

        // 将开关置为false
        this.eqEnabled = false;

        this.refreshVolumeState(this.context, false);
    }

    /**
     * Whether if audio effects were globally on.
     *
     * @return true if on, otherwise false
     */
    public boolean isEnabled() {
    	return this.eqEnabled;
    }

    /**
     * Gets preset names.
     *
     * @return the preset names
     */
    public List<String> getPresetNames() {
    	// Returns a copy, so callers cannot change the stored names; returns null if initEffects
    	// failed.
    	return this.presetNames != null ? new ArrayList<>(this.presetNames) : null;
    }

    /**
     * Gets equalizer frequencies.
     *
     * @return the frequencies
     */
    public List<String> getBandFrequencies() {
    	// Unlike getPresetNames, returns the stored list itself.
    	return this.bandFrequencies;
    }

    public String getPresetSceneName() {
    	// Reads an unprefixed key. A null or empty value falls back to "Custom".
    	String named = Prefs.getString(this.context, "preset_scene_name");

    	if (TextUtils.isEmpty(named)) {
    		named = "Custom";
    	}
	    Logger.verbose("bass", "get preset name preset : " + named);

        return named;
    }

    /**
     * Callback when state changed
     */
    public interface StateListener {

        /**
         * Handles the change of state (reupdate it if needed).
         */
        void onStateUpdated();

        /**
         * Handles the change of parameters.
         */
        void onParamsChanged();

        /**
         * Handles this instance about to be invalid.
         */
        void onReleased();

        /**
         * Handles the change of the global state.
         *
         * @param isOn true for enabled, false for disabled
         */
        void onEnabledChanged(boolean isOn);

        // 发送未开启状态消息
        void onDisabled();
    }
}
