/*
 * Drives a five-band equalizer screen with virtualizer and bass-boost knobs, a preset picker and
 * an audio visualizer, passing each user change to the host activity through calls such as
 * setBandProgress, setBassBoost and setVirtualizerStrength. Preset names arrive through
 * setPresetNames, which puts the built-in names first and appends the names of EqualizerInfo rows
 * stored with LitePal, so a built-in's list position plus one is what applyPreset passes to the
 * activity. Slider moves go through onRangeChanged into currentInfo and barValues, which feed
 * saving a named preset and the persisted custom bars. The scene type kept in PrefsCache tells
 * restoreState whether to reapply a named preset or the custom bars. A broadcast receiver
 * registered in onViewCreated and removed in onDestroy keeps the enabled state and the visualizer
 * in step with the rest of the app.
 */
package com.ixvoro.music.surround.booster.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.equalizer.log.Logger;
import com.ixvoro.equalizer.prefs.Prefs;
import com.ixvoro.music.surround.booster.R;
import com.ixvoro.music.surround.booster.adapter.SceneRecyclerAdapter;
import com.ixvoro.music.surround.booster.analytics.AnalyticsManager;
import com.ixvoro.music.surround.booster.model.EqualizerInfo;
import com.ixvoro.music.surround.booster.model.PresetItem;
import com.ixvoro.music.surround.booster.util.PrefsCache;
import com.ixvoro.music.surround.booster.util.ToastUtils;
import com.ixvoro.music.surround.booster.util.TypefaceManager;
import com.ixvoro.music.surround.booster.view.KnobScaleViewArc;
import com.ixvoro.music.visualizer.Visualizer;
import com.ixvoro.music.visualizer.VisualizerFactory;
import com.ixvoro.music.visualizer.VisualizerLoader;
import com.ixvoro.music.visualizer.core.VisualizerCore;
import com.ixvoro.music.visualizer.render.BarGraphRenderer;
import com.ixvoro.music.visualizer.render.CircleBarRenderer;
import com.ixvoro.music.visualizer.render.LineRenderer;
import com.ixvoro.music.visualizer.render.TwoToneRenderer;
import com.ixvoro.music.visualizer.render.view.VisualizerView;
import com.ixvoro.music.visualizer.ui.VisualizerConfig;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.widget.dialog.ContentDialog;
import com.widget.dialog.LayoutHolder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class EqualizerFragment extends TabFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnRangeChangedListener {
    /**
     * Band sliders indexed 0 to 4; the index is also the band number passed to the activity and
     * the suffix of the persisted PREF_EQ_BAR keys.
     */
    private VerticalRangeSeekBar[] seekBars = new VerticalRangeSeekBar[5];
    private SwitchCompat equalizerSwitch;

    private TextView presetNameText;
    private RelativeLayout presetSceneLayout;
    private PopupWindow presetPopup;
    /**
     * Holds the five slider values as last reported by onRangeChanged or restoreState, plus the
     * name typed in the save dialog; saveCustomPreset copies it into a new record.
     */
    private EqualizerInfo currentInfo;
    /**
     * The record most recently written by saveCustomPreset, built fresh on each save so
     * currentInfo itself is never written and can keep tracking the sliders.
     */
    private EqualizerInfo savedInfo;
    private TextView saveButton;
    private TextView cancelButton;


    /**
     * Items shown in the preset popup, in the order of allPresetNames, possibly followed by
     * customPreset; null until setPresetNames runs.
     */
    private List<PresetItem> presetItems;
    private SceneRecyclerAdapter presetAdapter;
    /**
     * Built-in names followed by stored preset names; defaultPresetNames keeps just the built-ins
     * so editPreset can refuse to rename or delete them.
     */
    private List<String> allPresetNames = new ArrayList<>();
    private List<String> defaultPresetNames = new ArrayList<>();

    /**
     * Set when a preset is picked from the popup and cleared in a(); while it is set,
     * onRangeChanged does not buzz or advance barValues for slider moves when vibration is on.
     */
    private boolean presetSelected;
    private RelativeLayout visualizerContainer;

    private KnobScaleViewArc virtualizerKnob;
    private KnobScaleViewArc bassBoostKnob;
    private ImageView presetIcon;

    /**
     * Maps the visualizer cycle position (0 to 9) to an id; positions 0 to 3 choose a renderer in
     * switchVisualizer, and for positions 4 to 9 the stored id is passed to
     * VisualizerFactory.create.
     */
    private int[] visualizerIds = new int[10];
    private FrameLayout visualizerBackground;
    private ImageView fullScreenIcon;
    private VisualizerFactory visualizerFactory;
    private Visualizer visualizer;
    private VisualizerView visualizerView;
    private VisualizerLoader visualizerLoader;

    /**
     * Whether the save icon accepts taps; updateEnabledState reads it to restore the icon when the
     * equalizer is switched back on, and onClick checks it before showing the save dialog.
     */
    private boolean saveEnabled;
    private AudioManager audioManager;


    private TextView titleText;
    private TextView seekBar0Label;
    private TextView seekBar1Label;
    private TextView seekBar2Label;
    private TextView seekBar3Label;
    private TextView seekBar4Label;
    private TextView bassBoostLabel;
    private TextView virtualizerLabel;

    private ImageView playIcon;
    private ImageView arrowIcon;
    private FrameLayout playLayout;
    private ImageView saveIcon;

    private Vibrator vibrator;
    private VibrationEffect vibrationEffect;
    /**
     * Knob values at the last vibration, so each knob buzzes once per whole step of change rather
     * than on every callback.
     */
    private int virtualizerLastVolume;
    private double bassBoostLastVolume;
    private View rootView;
    private ContentDialog editDialog;
    private EditText presetNameEdit;

    /**
     * At most one timer is kept here; restartHideTimer cancels it before starting another.
     */
    private HideBackgroundTimer hideTimer = null;

    /**
     * Countdown whose only action is hiding visualizerBackground when time runs out, used to cover
     * the visualizer area briefly while a factory-built visualizer is created.
     */
    class HideBackgroundTimer extends CountDownTimer {

        public HideBackgroundTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            EqualizerFragment.this.visualizerBackground.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A Handler made with no arguments binds to the looper of the thread creating the fragment;
     * onDestroy clears every pending callback on it.
     */
    private Handler handler = new Handler();
    /**
     * Frequency labels under the sliders, filled by setBandLabels; they are the same views as
     * seekBar0Label to seekBar4Label.
     */
    private TextView[] bottomLabels = new TextView[5];
    /**
     * Gain labels above the sliders, always written as a whole number followed by dB.
     */
    private TextView[] topLabels = new TextView[5];
    /**
     * Handles three app broadcasts: exit finishes the host activity, updateui re-reads the on/off
     * preference and reapplies it to the controls, and sound_state_change either refreshes the
     * visualizer or reports sound off to the activity, depending on that same preference.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("com.ixvoro.booster.action.exit".equalsIgnoreCase(intent.getAction())
                        && EqualizerFragment.this.activity != null) {
                    EqualizerFragment.this.activity.finish();
                }
                if ("com.ixvoro.booster.action.updateui".equalsIgnoreCase(intent.getAction())) {
                    // The on/off flag is stored under the package name followed by is_eq_on and
                    // counts as on when absent.
                    boolean on = Prefs.getBoolean(EqualizerFragment.this.getActivity(), EqualizerFragment.this.getActivity().getPackageName() + "is_eq_on", true);
                    EqualizerFragment.this.updateEnabledState(on);
                }
                if ("com.ixvoro.booster.action.sound_state_change".equalsIgnoreCase(intent.getAction())) {
                    boolean on = Prefs.getBoolean(EqualizerFragment.this.getActivity(), EqualizerFragment.this.getActivity().getPackageName() + "is_eq_on", true);
                    if (on) {
                        EqualizerFragment.this.refreshVisualizerState();
                    } else {
                        EqualizerFragment.this.activity.notifySoundState(false);
                    }
                }
            }

        }
    };
    /**
     * Slider values last accepted by onRangeChanged; a zero entry counts as not yet set, and
     * saveBarValues persists the whole array for restoreState.
     */
    private int[] barValues = new int[5];
    /**
     * A single shared Custom entry; the code adds and removes this exact instance, so contains and
     * remove find it by equality with itself.
     */
    private PresetItem customPreset = new PresetItem(ToastUtils.getString(R.string.CUSTOM), R.drawable.ic_custom, R.drawable.ic_custom_disable);

    /**
     * Persists the scene code under equalizer_history_model for restoreState; a null type leaves
     * the stored value unchanged.
     */
    public void saveSceneType(SceneType sceneType) {
        if (sceneType != null) {
            PrefsCache.putInt("equalizer_history_model", sceneType.getCode());
        }
    }

    /**
     * Sets the knob's scale to run from 0 to maxStrength and moves it to strength; before
     * onCreateView has found the knob this does nothing.
     */
    public void setBassBoostRange(int maxStrength, int strength) {
        Logger.info("bass", "" + maxStrength);
        Logger.info("bass", "" + strength);
        if (bassBoostKnob != null) {
            bassBoostKnob.setMinVolume(0);
            bassBoostKnob.setMaxVolume(maxStrength);
            bassBoostKnob.setVolume(strength);
        }
    }

    /**
     * Reapplies whatever was active last time, chosen by the stored scene code. Both the preset
     * scene and the saved-custom scene go through restorePresetScene, which looks the preset up by
     * its stored name, while the custom scene restores the raw slider values. Any unknown code is
     * reset to the preset scene without applying anything.
     */
    public void restoreState() {
        int sceneType = PrefsCache.getInt("equalizer_history_model");
        if (sceneType == -1) {
            // A stored -1 is handled as a first run; applyPreset runs before the first item's name
            // is saved, and if presetItems is still empty getPresetName returns null so nothing is
            // applied or shown.
            applyPreset(0);
            saveSceneType(SceneType.PRESETSCENE);
            if (presetItems != null && presetItems.size() > 0) {
                PresetItem item = presetItems.get(0);
                Prefs.putString(ToastUtils.getContext(), "preset_scene_name", item.getName());
                presetNameText.setText(item.getName());
                presetIcon.setBackgroundResource(item.getIconRes());
            }
        } else if (sceneType == SceneType.PRESETSCENE.getCode()) {
            restorePresetScene();
        } else if (sceneType == SceneType.CUSTOM_SAVE.getCode()) {
            restorePresetScene();
        } else if (sceneType == SceneType.CUSTOM.getCode()) {
            // Each slider gets its persisted PREF_EQ_BAR value and a label relative to the
            // slider's midpoint; for example a stored 20 on a slider whose max progress is 30
            // reads 20 - 15 = 5dB.
            for (int i = 0; i < barValues.length; i++) {
                barValues[i] = PrefsCache.getInt(ToastUtils.getContext().getPackageName() + "PREF_EQ_BAR" + i);
                seekBars[i].setValue(barValues[i]);
                topLabels[i].setText(String.valueOf((int) (barValues[i] - seekBars[i].getMaxProgress() / 2)) + "dB");
            }
            // currentInfo must match the restored sliders so a later save stores these values;
            // saving is then enabled and the Custom entry added and shown.
            this.currentInfo.setSeekBar0(barValues[0]);
            this.currentInfo.setSeekBar1(barValues[1]);
            this.currentInfo.setSeekBar2(barValues[2]);
            this.currentInfo.setSeekBar3(barValues[3]);
            this.currentInfo.setSeekBar4(barValues[4]);
            updateSaveIcon(true);
            addCustomPreset();
        } else {
            saveSceneType(SceneType.PRESETSCENE);
        }
    }

    /**
     * Picks the enabled and disabled icon for a preset by the first keyword the name contains,
     * tested in the order written; empty or unmatched names get the custom pair. Matching is by
     * case-sensitive substring, so a stored preset named My Rock Mix gets the rock pair, while
     * rock in lower case falls through to custom.
     */
    private int[] getPresetIcons(String name) {
        int[] resId = new int[2];
        if (TextUtils.isEmpty(name)) {
            resId[0] = R.drawable.ic_custom;
            resId[1] = R.drawable.ic_custom_disable;
        } else {
            if (name.contains("Normal")) {
                resId[0] = R.drawable.ic_normal;
                resId[1] = R.drawable.ic_normal_disable;
            } else if (name.contains("Classical")) {
                resId[0] = R.drawable.ic_classical;
                resId[1] = R.drawable.ic_classical_disable;
            } else if (name.contains("Flat")) {
                resId[0] = R.drawable.ic_flat;
                resId[1] = R.drawable.ic_flat_disable;
            } else if (name.contains("Folk")) {
                resId[0] = R.drawable.ic_folk;
                resId[1] = R.drawable.ic_folk_disable;
            } else if (name.contains("Heavy")) {
                resId[0] = R.drawable.ic_heavymetal;
                resId[1] = R.drawable.ic_heavymetal_disable;
            } else if (name.contains("Hip")) {
                resId[0] = R.drawable.ic_hiphop;
                resId[1] = R.drawable.ic_hiphop_disable;
            } else if (name.contains("Jazz")) {
                resId[0] = R.drawable.ic_jazz;
                resId[1] = R.drawable.ic_jazz_disable;
            } else if (name.contains("Pop")) {
                resId[0] = R.drawable.ic_pop;
                resId[1] = R.drawable.ic_pop_disable;
            } else if (name.contains("Rock")) {
                resId[0] = R.drawable.ic_rock;
                resId[1] = R.drawable.ic_rock_disable;
            } else if (name.contains("Dance")) {
                resId[0] = R.drawable.ic_dance;
                resId[1] = R.drawable.ic_dance_disable;
            } else {
                resId[0] = R.drawable.ic_custom;
                resId[1] = R.drawable.ic_custom_disable;
            }
        }
        return resId;
    }


    /**
     * Appends to both name lists rather than replacing them, so each call adds the names again;
     * stored names follow the built-ins in the order LitePal returns them, and presetItems is
     * rebuilt from the combined list. onCreateView hands the current presetItems to the adapter,
     * so the popup starts from the list built here before the view exists.
     */
    public void setPresetNames(List<String> presetNames) {
        this.defaultPresetNames.addAll(presetNames);
        this.allPresetNames.addAll(presetNames);
        for (EqualizerInfo info : LitePal.findAll(EqualizerInfo.class)) {
            this.allPresetNames.add(info.getName());
        }
        presetItems = new ArrayList<>();
        for (String presetName : this.allPresetNames) {
            int[] resIds = getPresetIcons(presetName);
            PresetItem item = new PresetItem(presetName, resIds[0], resIds[1]);
            presetItems.add(item);
        }
    }

    /**
     * Each label must be a decimal integer in milliHertz; parseInt throws NumberFormatException on
     * anything else. Labels past the fifth are parsed but not shown.
     */
    public void setBandLabels(List<String> labels) {
        int milliHertz;
        for (int i = 0; i < labels.size(); i++) {
            milliHertz = Integer.parseInt(labels.get(i));
            if (i < this.bottomLabels.length) {
                this.bottomLabels[i].setText(formatFrequency(milliHertz));
            }
        }
    }

    /**
     * Turns milliHertz into a label, dividing with two decimals rounded up. Whole kilohertz values
     * and values above 1 kHz use the KHZ string; the rest are reworked in hertz. Examples:
     * 14000000 gives 14.00, whole, so 14 plus KHZ; 3600000 gives 3.6 plus KHZ; 60000 gives 0.06
     * kHz, neither whole nor above 1, so it becomes 60.00 Hz and prints as 60 plus HZ. Zero counts
     * as whole and prints as 0 plus KHZ.
     */
    private String formatFrequency(long milliHertz) {
        BigDecimal frequency = new BigDecimal(milliHertz);
        String result = null;
        float kiloHertz = frequency.divide(new BigDecimal(1000000), 2, RoundingMode.UP).floatValue();

        // A float equal to its own int cast has no fractional part, so the number is printed
        // without decimals.
        if (kiloHertz == (int) kiloHertz) {
            result = (int) kiloHertz + ToastUtils.getString(R.string.KHZ);
        } else if (kiloHertz > 1) {
            result = kiloHertz + ToastUtils.getString(R.string.KHZ);
        }

        if (TextUtils.isEmpty(result)) {
            float hertz = frequency.divide(new BigDecimal(1000), 2, RoundingMode.UP).floatValue();
            if (hertz == (int) hertz) {
                result = (int) hertz + ToastUtils.getString(R.string.HZ);
            } else {
                result = hertz + ToastUtils.getString(R.string.HZ);
            }
        }
        return result;
    }

    /**
     * Does nothing before onCreateView has found the switch; a state change here fires
     * onCheckedChanged, which acts only when the new state differs from the activity's.
     */
    public void setSwitchChecked(boolean isChecked) {
        if (this.equalizerSwitch != null) {
            this.equalizerSwitch.setChecked(isChecked);
        }
    }

    /**
     * Keeps saveEnabled, the icon image and its clickability in step; the icon is clickable only
     * while saving is allowed.
     */
    private void updateSaveIcon(boolean enabled) {
        this.saveEnabled = enabled;
        if (this.saveEnabled) {
            this.saveIcon.setBackgroundResource(R.drawable.ic_save_available);
        } else {
            this.saveIcon.setBackgroundResource(R.drawable.ic_save);
        }
        this.saveIcon.setClickable(enabled);
    }

    /**
     * Loads the band levels the activity reports for a preset into the sliders. Each slider's
     * range is set to 0 to getBandLevelRange(), and the minimum band level divided by 100 is
     * subtracted so the lowest level sits at 0; with a minimum of -1500, a level of 3 becomes 18,
     * and with a max progress of 30 the label reads 18 - 15 = 3dB. Any exception stops the loop
     * and is only logged, leaving the remaining bands as they were.
     */
    public void updateBandLevels(int preset) {
        if (this.activity != null) {
            try {
                for (int i = 0; i < this.seekBars.length; i++) {
                    VerticalRangeSeekBar seekBar = this.seekBars[i];
                    int level = this.activity.getBandLevel(preset, i);
                    seekBar.setRange(0.0f, (float) this.getBandLevelRange());
                    level -= this.activity.getMinBandLevel() / 100;
                    seekBar.setValue(level);
                    this.topLabels[i].setText(String.valueOf((int) (((float) level - seekBar.getMaxProgress() / 2.0F))) + "dB");
                }
            } catch (Exception e) {
                Logger.verbose("bass", "error : " + e);
            }

        }
    }

    /**
     * Returns the trimmed name at position, or null when the list is null or position is out of
     * range, since the exception is swallowed; callers treat null as nothing to do.
     */
    private String getPresetName(int position) {
        String presetName;
        try {
            PresetItem item = this.presetItems.get(position);
            presetName = item.getName().trim();
            Logger.verbose("bass", "presetName : " + presetName);
        } catch (Exception e) {
            presetName = null;
        }

        return presetName;
    }

    /**
     * Enables or greys out every control and expects onCreateView to have run, as the text views
     * and icons are used without null checks. The switch is set from the activity's own effect
     * state, not from the argument. Turning on restores the enabled preset icon and the save icon
     * if saving was allowed, then restarts the visualizer; turning off shows the play button and
     * removes and hides the visualizer views. Both branches give the labels the same text color.
     */
    public void updateEnabledState(boolean enabled) {
        if (this.equalizerSwitch != null && this.activity != null) {
            this.equalizerSwitch.setChecked(this.activity.isEffectEnabled());
        }

        if (this.presetSceneLayout != null) {
            this.presetSceneLayout.setClickable(enabled);
        }

        if (this.bassBoostKnob != null) {
            this.bassBoostKnob.setEnabled(enabled);
        }

        for (VerticalRangeSeekBar seekBar : this.seekBars) {
            if (seekBar != null) {
                seekBar.setEnabled(enabled);
                if (enabled) {

                    seekBar.setProgressColor(ToastUtils.getColor(R.color.range_seek_bar_progress_color));
                    // Both states pass the same drawable; only the progress color differs between
                    // them.
                    seekBar.getLeftSeekBar().b(R.drawable.btn_small);
                } else {
                    seekBar.setProgressColor(ToastUtils.getColor(R.color.transparent));
                    seekBar.getLeftSeekBar().b(R.drawable.btn_small);
                }
            }
        }

        if (this.virtualizerKnob != null) {
            this.virtualizerKnob.setEnable(enabled);
        }

        if (this.bassBoostKnob != null) {
            this.bassBoostKnob.setEnable(enabled);
        }

        if (this.saveIcon != null) {
            this.saveIcon.setClickable(enabled);
        }

        if (enabled) {
            this.titleText.setTextColor(ToastUtils.getColor(R.color.TextTheme));
            this.seekBar0Label.setTextColor(ToastUtils.getColor(R.color.TextTheme));
            this.seekBar1Label.setTextColor(ToastUtils.getColor(R.color.TextTheme));
            this.seekBar2Label.setTextColor(ToastUtils.getColor(R.color.TextTheme));
            this.seekBar3Label.setTextColor(ToastUtils.getColor(R.color.TextTheme));
            this.seekBar4Label.setTextColor(ToastUtils.getColor(R.color.TextTheme));
            this.bassBoostLabel.setTextColor(ToastUtils.getColor(R.color.TextTheme));
            this.virtualizerLabel.setTextColor(ToastUtils.getColor(R.color.TextTheme));
            if (this.saveEnabled) {
                this.saveIcon.setBackgroundResource(R.drawable.ic_save_available);
                this.saveIcon.setClickable(enabled);
            }

            this.playIcon.setBackgroundResource(R.drawable.play_selected);
            this.arrowIcon.setBackgroundResource(R.drawable.arrow);
            this.playLayout.setClickable(enabled);
            this.playLayout.setBackgroundResource(R.color.transparent);
            this.presetNameText.setTextColor(ToastUtils.getColor(R.color.TextTheme));
            if (this.presetItems != null) {
                // The shown name is matched against presetItems through a name-only PresetItem;
                // when nothing matches, indexOf gives -1 and the icon is left unchanged.
                int index = this.presetItems.indexOf(new PresetItem(this.presetNameText.getText().toString().trim()));
                if (index != -1) {
                    PresetItem item = this.presetItems.get(index);
                    this.presetIcon.setBackgroundResource(item.getIconRes());
                }
            }

            this.refreshVisualizerState();
        } else {
            this.titleText.setTextColor(ToastUtils.getColor(R.color.TextTheme));
            this.seekBar0Label.setTextColor(ToastUtils.getColor(R.color.TextTheme));
            this.seekBar1Label.setTextColor(ToastUtils.getColor(R.color.TextTheme));
            this.seekBar2Label.setTextColor(ToastUtils.getColor(R.color.TextTheme));
            this.seekBar3Label.setTextColor(ToastUtils.getColor(R.color.TextTheme));
            this.seekBar4Label.setTextColor(ToastUtils.getColor(R.color.TextTheme));
            this.bassBoostLabel.setTextColor(ToastUtils.getColor(R.color.TextTheme));
            this.virtualizerLabel.setTextColor(ToastUtils.getColor(R.color.TextTheme));
            this.saveIcon.setBackgroundResource(R.drawable.ic_save);
            this.saveIcon.setClickable(enabled);
            this.playLayout.setBackgroundResource(R.color.theme_disable);
            this.playIcon.setBackgroundResource(R.drawable.play);
            this.arrowIcon.setBackgroundResource(R.drawable.arrow_disable);
            this.playLayout.setClickable(enabled);
            this.presetNameText.setTextColor(ToastUtils.getColor(R.color.TextTheme));
            if (this.presetItems != null) {
                int index = this.presetItems.indexOf(new PresetItem(this.presetNameText.getText().toString().trim()));
                if (index != -1) {
                    PresetItem item = this.presetItems.get(index);
                    this.presetIcon.setBackgroundResource(item.getIconDisableRes());
                }
            }

            this.playLayout.setVisibility(View.VISIBLE);
            this.visualizerContainer.removeAllViews();
            this.visualizerContainer.setVisibility(View.GONE);
            if (this.visualizerView != null) {
                this.visualizerView.setVisibility(View.GONE);
            }
        }
    }

    private void notifyEnabledChanged(boolean enabled) {
    }


    public static EqualizerFragment newInstance() {
        return new EqualizerFragment();
    }

    /**
     * Because the switch is compared with the activity's current state, the setChecked call in
     * updateEnabledState, which sets that same state, does nothing here, so the two methods do not
     * keep calling each other. The analytics event is logged on every change, including
     * programmatic ones.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.equalizerSwitch:
                AnalyticsManager.getInstance(ToastUtils.getContext()).logEvent("switch_equalizerr");
                if (this.activity != null && this.activity.isEffectEnabled() != isChecked) {
                    this.activity.setEffectEnabled(isChecked);
                    this.updateEnabledState(isChecked);
                }
                notifyEnabledChanged(isChecked);
                break;
            default:
                break;
        }
    }

    /**
     * Starts a visualizer only while music is playing; the id table is refilled each time and the
     * stored cycle position reused, since next is false.
     */
    private void startVisualizer() {
        if (this.audioManager != null && this.audioManager.isMusicActive()) {
            this.initVisualizerIds();
            this.switchVisualizer(false);
        }
    }

    /**
     * Each of these four methods adds one renderer in the same blue to visualizerView;
     * switchVisualizer clears old renderers before calling one, so a single renderer draws at a
     * time.
     */
    private void applyLineVisualizer() {
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(3f);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.rgb(0, 184, 254));
        LineRenderer line = new LineRenderer(3, linePaint, true, true);
        this.visualizerView.addRenderer(line);
    }

    private void applyBarVisualizer() {
        Paint barPaint = new Paint();
        barPaint.setStrokeWidth(8f);
        barPaint.setAntiAlias(true);
        // LIGHTEN keeps the lighter of the new and existing pixel where bars overlap instead of
        // painting over them.
        barPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        barPaint.setColor(Color.argb(255, 0, 184, 254));
        BarGraphRenderer barGraph = new BarGraphRenderer(barPaint, 32, true);
        this.visualizerView.addRenderer(barGraph);
    }

    private void applyCircleBarVisualizer() {
        Paint paint = new Paint();
        paint.setStrokeWidth(3f);
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(255, 0, 184, 254));
        CircleBarRenderer circleBarRenderer = new CircleBarRenderer(paint, true);
        this.visualizerView.addRenderer(circleBarRenderer);
    }

    private void applyTwoToneVisualizer() {
        Paint faintPaint = new Paint();
        faintPaint.setStrokeWidth(1f);
        faintPaint.setAntiAlias(true);
        // Alpha 99 out of 255 keeps the thin strokes faint beneath the opaque five-pixel bars.
        faintPaint.setColor(Color.argb(99, 0, 184, 254));
        Paint barPaint = new Paint();
        barPaint.setStrokeWidth(5f);
        barPaint.setAntiAlias(true);
        barPaint.setColor(Color.argb(255, 0, 184, 254));
        TwoToneRenderer twoToneRenderer = new TwoToneRenderer(faintPaint, barPaint, true);
        this.visualizerView.addRenderer(twoToneRenderer);

    }

    /**
     * Positions 1 and 4 hold the same id, as do 2 and 9, yet they show different visualizers,
     * because the position decides between a renderer (0 to 3) and the factory (4 to 9) before the
     * id is used.
     */
    private void initVisualizerIds() {
        this.visualizerIds[0] = 0;
        this.visualizerIds[1] = 1;
        this.visualizerIds[2] = 2;
        this.visualizerIds[3] = 3;
        this.visualizerIds[4] = 1;
        this.visualizerIds[5] = 4;
        this.visualizerIds[6] = 8;
        this.visualizerIds[7] = 3;
        this.visualizerIds[8] = 6;
        this.visualizerIds[9] = 2;
    }

    /**
     * Releases the loader when there is one, otherwise the current visualizer, and then the
     * renderer view; called from onDestroy.
     */
    private void releaseVisualizers() {
        if (this.visualizerLoader != null) {
            this.visualizerLoader.release();
            this.visualizerLoader = null;
        } else if (this.visualizer != null) {
            this.visualizer.cancelLoading();
            this.visualizer.release();
        }

        if (this.visualizerView != null) {
            this.visualizerView.release();
            this.visualizerView = null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending posts are removed first so a delayed visualizer build cannot run after release;
        // unregistering the receiver also reports sound off to the activity.
        this.handler.removeCallbacksAndMessages(null);
        this.unregisterStateReceiver();
        this.releaseVisualizers();
    }

    /**
     * Binds each view and listener, restores the two knobs from their persisted values, creates an
     * empty currentInfo and builds the preset adapter from presetItems as it stands now. A tap on
     * an item applies that preset and closes the popup; a long tap closes it and opens editPreset.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.rootView = inflater.inflate(R.layout.fragment_equilizer, container, false);
        this.fullScreenIcon = this.rootView.findViewById(R.id.full_screen);
        this.visualizerBackground = this.rootView.findViewById(R.id.visualizerView_bg);
        this.visualizerBackground.setOnClickListener(this);
        this.fullScreenIcon.setOnClickListener(this);
        this.visualizerContainer = this.rootView.findViewById(R.id.visualizerView2);
        this.titleText = this.rootView.findViewById(R.id.titleTV);
        this.seekBar0Label = this.rootView.findViewById(R.id.seekBar0TV);
        this.seekBar1Label = this.rootView.findViewById(R.id.seekBar1TV);
        this.seekBar2Label = this.rootView.findViewById(R.id.seekBar2TV);
        this.seekBar3Label = this.rootView.findViewById(R.id.seekBar3TV);
        this.seekBar4Label = this.rootView.findViewById(R.id.seekBar4TV);
        this.bassBoostLabel = this.rootView.findViewById(R.id.textView11);
        this.virtualizerLabel = this.rootView.findViewById(R.id.textView13);
        TypefaceManager.getInstance().applyTypeface(this.titleText);
        TypefaceManager.getInstance().applyTypeface(this.seekBar0Label);
        TypefaceManager.getInstance().applyTypeface(this.seekBar1Label);
        TypefaceManager.getInstance().applyTypeface(this.seekBar2Label);
        TypefaceManager.getInstance().applyTypeface(this.seekBar3Label);
        TypefaceManager.getInstance().applyTypeface(this.seekBar4Label);
        TypefaceManager.getInstance().applyTypeface(this.bassBoostLabel);
        TypefaceManager.getInstance().applyTypeface(this.virtualizerLabel);
        this.playIcon = this.rootView.findViewById(R.id.playIV);
        this.arrowIcon = this.rootView.findViewById(R.id.arrowIV);
        this.playLayout = this.rootView.findViewById(R.id.playFLayout);
        this.playLayout.setOnClickListener(this);
        this.visualizerContainer.setOnClickListener(this);
        this.seekBars[0] = this.rootView.findViewById(R.id.seekBar0);
        this.seekBars[1] = this.rootView.findViewById(R.id.seekBar1);
        this.seekBars[2] = this.rootView.findViewById(R.id.seekBar2);
        this.seekBars[3] = this.rootView.findViewById(R.id.seekBar3);
        this.seekBars[4] = this.rootView.findViewById(R.id.seekBar4);

        // Every slider reports to this fragment, which tells them apart by view id in
        // onRangeChanged and the other listener callbacks.
        for (VerticalRangeSeekBar seekBar : this.seekBars) {
            seekBar.setOnRangeChangedListener(this);
        }

        this.topLabels[0] = this.rootView.findViewById(R.id.seekBar0TopTV);
        this.topLabels[1] = this.rootView.findViewById(R.id.seekBar1TopTV);
        this.topLabels[2] = this.rootView.findViewById(R.id.seekBar2TopTV);
        this.topLabels[3] = this.rootView.findViewById(R.id.seekBar3TopTV);
        this.topLabels[4] = this.rootView.findViewById(R.id.seekBar4TopTV);
        // These use the same ids as seekBar0Label to seekBar4Label, so the array and those fields
        // refer to the same views.
        this.bottomLabels[0] = this.rootView.findViewById(R.id.seekBar0TV);
        this.bottomLabels[1] = this.rootView.findViewById(R.id.seekBar1TV);
        this.bottomLabels[2] = this.rootView.findViewById(R.id.seekBar2TV);
        this.bottomLabels[3] = this.rootView.findViewById(R.id.seekBar3TV);
        this.bottomLabels[4] = this.rootView.findViewById(R.id.seekBar4TV);
        this.presetSceneLayout = this.rootView.findViewById(R.id.presetSceneRLayout);
        this.presetSceneLayout.setOnClickListener(this);
        this.equalizerSwitch = this.rootView.findViewById(R.id.equalizerSwitch);
        this.equalizerSwitch.setOnCheckedChangeListener(this);
        this.virtualizerKnob = this.rootView.findViewById(R.id.virtualizerknob);
        // While the knob turns, each value goes straight to the activity and the device buzzes for
        // any change of at least one unit; once it settles, the value is logged to analytics and
        // persisted for the next onCreateView.
        this.virtualizerKnob.setOnVolumeChangeListener(new KnobScaleViewArc.VolumeChangeListener() {
            @Override
            public void onVolumeSettled(int volume) {
                Logger.info("bass", "" + volume);
                AnalyticsManager.getInstance(ToastUtils.getContext()).logEvent("spin_virtualizer");
                Prefs.putInt(ToastUtils.getContext(), "virtualizer_value_history", volume);

            }

            @Override
            public void onVolumeChanging(int volume) {
                Logger.info("bass", "" + volume);
                if (activity != null) {
                    activity.setVirtualizerStrength(volume);
                }
                // Vibration can be turned off through the enable_vibrate preference, which
                // defaults to on. On API 26 and above the 100 ms one-shot effect built in onCreate
                // is used, otherwise the older 100 ms call; any failure is only printed.
                if (vibrator != null && vibrator.hasVibrator() && PrefsCache.getBoolean("enable_vibrate", true)) {
                    int diff = Math.abs(volume - virtualizerLastVolume);
                    if (diff >= 1) {
                        try {
                            if (vibrationEffect != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(vibrationEffect);
                            } else {
                                vibrator.vibrate(100L);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        virtualizerLastVolume = volume;
                    }
                }

            }

        });

        // Restores the strength last saved by onVolumeSettled.
        int virtualizerStrength = Prefs.getInt(ToastUtils.getContext(), "virtualizer_value_history");

        virtualizerKnob.setVolume(virtualizerStrength);




        this.bassBoostKnob = this.rootView.findViewById(R.id.bassBoostKnob);
        // Same pattern as the virtualizer knob, with the bass-boost preference key and activity
        // call.
        this.bassBoostKnob.setOnVolumeChangeListener(new KnobScaleViewArc.VolumeChangeListener() {
            @Override
            public void onVolumeSettled(int volume) {
                AnalyticsManager.getInstance(ToastUtils.getContext()).logEvent("spin_bass_boost");
                Prefs.putInt(ToastUtils.getContext(), "bassboost_value_history", volume);
            }

            @Override
            public void onVolumeChanging(int volume) {
                Logger.info("bass", "" + volume);
                if (activity != null) {
                    activity.setBassBoost(volume);
                }
                if (vibrator != null && PrefsCache.getBoolean("enable_vibrate", true)) {
                    double diff = Math.abs(volume - bassBoostLastVolume);
                    if (diff >= 1.0) {
                        try {
                            if (vibrationEffect != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(vibrationEffect);
                            } else {
                                vibrator.vibrate(100L);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bassBoostLastVolume = volume;
                    }
                }

            }
        });

        int bassBoostStrength = Prefs.getInt(ToastUtils.getContext(), "bassboost_value_history");
        this.bassBoostKnob.setVolume(bassBoostStrength);


        this.saveIcon = this.rootView.findViewById(R.id.save_icon);
        this.saveIcon.setOnClickListener(this);
        // Filled in by onRangeChanged and restoreState before anything is saved from it.
        this.currentInfo = new EqualizerInfo();
        this.presetIcon = this.rootView.findViewById(R.id.presetIv);
        this.presetNameText = this.rootView.findViewById(R.id.presetTv);
        // The adapter is built around the list as it is now; later changes hand presetItems to it
        // again through setDataList.
        this.presetAdapter = new SceneRecyclerAdapter(this.presetItems);
        this.presetAdapter.setClickListener(new SceneRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Marks the coming slider changes as coming from a preset, so they do not buzz.
                presetSelected = true;

                PresetItem item = presetItems.get(position);
                presetNameText.setText(item.getName());
                presetIcon.setBackgroundResource(item.getIconRes());
                // The name is saved so restorePresetScene can find this preset later; picking a
                // preset disables saving until a slider is moved.
                Prefs.putString(ToastUtils.getContext(), "preset_scene_name", item.getName());
                if (!TextUtils.isEmpty(item.getName())) {
                    AnalyticsManager.getInstance(ToastUtils.getContext()).logEventWithEntry("choose_preset_stylee", item.getName());
                } else {
                    AnalyticsManager.getInstance(ToastUtils.getContext()).logEvent("choose_preset_stylee");
                }
                applyPreset(position);
                updateSaveIcon(false);
                if (presetPopup != null) {
                    presetPopup.dismiss();
                }
            }
        });
        this.presetAdapter.setLongClickListener(new SceneRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                if (presetPopup != null) {
                    presetPopup.dismiss();
                }
                editPreset(position);

            }
        });
        return this.rootView;
    }

    /**
     * Number of slider steps across the band-level range, each end divided by 100 first; for
     * example a maximum of 1500 and minimum of -1500 give 15 - (-15) = 30. Without an activity it
     * falls back to 30.
     */
    public int getBandLevelRange() {
        return this.activity != null ? this.activity.getMaxBandLevel() / 100 - this.activity.getMinBandLevel() / 100 : 30;
    }

    /**
     * Builds and shows a new dialog on each call, then looks up its edit field and buttons; cancel
     * only dismisses it.
     */
    public void showSaveDialog() {
        this.editDialog = ContentDialog.newDialog(activity)
                .setContentHolder(new LayoutHolder(R.layout.item_edit))
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.color.transparent)
                .create();
        this.editDialog.show();
        View view = this.editDialog.getHolderView();
        this.presetNameEdit = view.findViewById(R.id.rnameET);
        this.presetNameEdit.setHint(R.string.input_preset_hint);
        this.saveButton = view.findViewById(R.id.saveBtn);
        this.cancelButton = view.findViewById(R.id.cancelBtn);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissEditDialog();
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only names count as empty after trim and only produce a toast;
                // otherwise the name goes on currentInfo before saving.
                String name = presetNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showLongToast(ToastUtils.getString(R.string.presetNameEmpty));
                } else {
                    currentInfo.setName(name);
                    saveCustomPreset();
                    dismissEditDialog();
                }
            }
        });
    }

    private void dismissEditDialog() {
        if (this.editDialog != null && this.editDialog.isShowing()) {
            this.editDialog.dismiss();
        }

    }

    /**
     * Shows the icon and name of the item at position; an out-of-range position, including -1 from
     * a failed lookup, is ignored.
     */
    public void showPreset(int position) {
        if (this.presetItems != null && position >= 0 && position < this.presetItems.size()) {
            PresetItem item = this.presetItems.get(position);
            this.presetIcon.setBackgroundResource(item.getIconRes());
            this.presetNameText.setText(item.getName());
            TypefaceManager.getInstance().applyTypeface(this.presetNameText);
        }
    }

    /**
     * Copies currentInfo into a new record and writes it with saveThrows; on any exception a
     * name-exists toast is shown and nothing else changes. On success the Custom entry is replaced
     * by the new named item at the end of the list, which is shown as current, saving is disabled,
     * and the saved-custom scene and its name are persisted so restorePresetScene can find it.
     */
    private void saveCustomPreset() {
        this.savedInfo = new EqualizerInfo();
        this.savedInfo.setName(this.currentInfo.getName());
        this.savedInfo.setSeekBar0(this.currentInfo.getSeekBar0());
        this.savedInfo.setSeekBar1(this.currentInfo.getSeekBar1());
        this.savedInfo.setSeekBar2(this.currentInfo.getSeekBar2());
        this.savedInfo.setSeekBar3(this.currentInfo.getSeekBar3());
        this.savedInfo.setSeekBar4(this.currentInfo.getSeekBar4());

        try {
            this.savedInfo.saveThrows();
            Logger.info("bass", "equalizerInfoSave::" + this.savedInfo.toString());
            if (this.presetItems != null && this.presetItems.contains(this.customPreset)) {
                this.presetItems.remove(this.customPreset);
            }

            this.presetItems.add(new PresetItem(this.savedInfo.getName(), R.drawable.ic_custom, R.drawable.ic_custom_disable));
            this.presetAdapter.setDataList(this.presetItems);
            // The new item was appended last, so size minus one shows it.
            this.showPreset(this.presetItems.size() - 1);
            this.updateSaveIcon(false);
        } catch (Exception e) {

            ToastUtils.showLongToast(ToastUtils.getString(R.string.presetNameExist));
            return;
        }

        saveSceneType(SceneType.CUSTOM_SAVE);
        Prefs.putString(ToastUtils.getContext(), "preset_scene_name", currentInfo.getName());
        if (activity != null) {
            activity.restoreNotificationSetting();
        }


    }

    /**
     * Listens for the exit, updateui and sound_state_change actions; with no activity nothing is
     * registered.
     */
    private void registerStateReceiver() {
        IntentFilter filter = new IntentFilter("com.ixvoro.booster.action.exit");
        filter.addAction("com.ixvoro.booster.action.updateui");
        filter.addAction("com.ixvoro.booster.action.sound_state_change");

        if (this.activity != null) {
            this.activity.registerReceiver(stateReceiver, filter);
        }
    }

    /**
     * Also reports sound off to the activity; called from onDestroy.
     */
    private void unregisterStateReceiver() {
        if (this.activity != null) {
            this.activity.unregisterReceiver(stateReceiver);
            this.activity.notifySoundState(false);
        }
    }

    /**
     * Uses this.activity directly, so the host must already be attached. Gets the audio and
     * vibrator services, builds a 100 ms default-strength vibration on API 26 and above, and
     * initialises the visualizer library before any view is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.audioManager = (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);
        this.vibrator = (Vibrator) this.activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                this.vibrationEffect = VibrationEffect.createOneShot(100L, VibrationEffect.DEFAULT_AMPLITUDE);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        VisualizerCore.init();
        VisualizerConfig.init(this.getActivity(), this.getActivity());
        VisualizerConfig.prepare();
    }

    /**
     * Shows the visualizer only when music is playing and RECORD_AUDIO is granted; otherwise it
     * shows the play button, hides the full-screen icon and stores virtualizer_view_play as false.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (this.audioManager != null && this.audioManager.isMusicActive()) {
            this.playLayout.setVisibility(View.GONE);
            this.visualizerContainer.setVisibility(View.VISIBLE);
            if (ContextCompat.checkSelfPermission(this.getActivity(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                this.startVisualizer();
            } else {
                this.fullScreenIcon.setVisibility(View.GONE);
                this.playLayout.setVisibility(View.VISIBLE);
                this.visualizerContainer.setVisibility(View.GONE);
                PrefsCache.putBoolean("virtualizer_view_play", false);
            }
        } else {
            this.fullScreenIcon.setVisibility(View.GONE);
            this.playLayout.setVisibility(View.VISIBLE);
            this.visualizerContainer.setVisibility(View.GONE);
            PrefsCache.putBoolean("virtualizer_view_play", false);
        }

    }

    /**
     * Writes the value followed by dB on the label above slider index, which must be 0 to 4.
     */
    public void setBarLabel(int index, int value) {
        this.topLabels[index].setText(value + "dB");
    }

    /**
     * Every slider follows the same steps, told apart by view id. Nothing happens without an
     * activity or when the value equals the slider's barValues entry. A zero entry is taken as
     * unset and simply replaced. With vibration on and no preset just picked, the entry moves,
     * with a buzz, only once the slider is at least 2 away; with vibration off it always moves.
     * For example from 15, a move to 16 sends 16 to the activity but keeps 15, and a move to 17
     * buzzes and stores 17.
     */
    @Override
    public void onRangeChanged(RangeSeekBar rangeSeekBar, float leftValue, float rightValue, boolean isFromUser) {
        switch (rangeSeekBar.getId()) {
            case R.id.seekBar0:
                int leftValue0 = (int) leftValue;
                if (this.activity != null && leftValue0 != this.barValues[0]) {
                    if (this.barValues[0] == 0) {
                        this.barValues[0] = leftValue0;
                    } else if (vibrator != null && PrefsCache.getBoolean("enable_vibrate", true)) {
                        if (!presetSelected) {
                            if (Math.abs(leftValue0 - this.barValues[0]) >= 2) {
                                this.barValues[0] = leftValue0;
                                try {
                                    if (vibrationEffect != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        vibrator.vibrate(vibrationEffect);
                                    } else {
                                        vibrator.vibrate(100L);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        this.barValues[0] = leftValue0;
                    }
                    // The activity receives the band index, the slider's maximum and the new
                    // value; currentInfo keeps the value for a later save.
                    this.activity.setBandProgress(0, (int) rangeSeekBar.getMaxProgress(), leftValue0);
                    this.currentInfo.setSeekBar0(leftValue0);
                }
                break;
            case R.id.seekBar1:
                int leftValue1 = (int) leftValue;
                if (this.activity != null && leftValue1 != this.barValues[1]) {
                    if (this.barValues[1] == 0) {
                        this.barValues[1] = leftValue1;
                    } else if (vibrator != null && PrefsCache.getBoolean("enable_vibrate", true)) {
                        if (!presetSelected) {
                            if (Math.abs(leftValue1 - this.barValues[1]) >= 2) {
                                this.barValues[1] = leftValue1;
                                try {
                                    if (vibrationEffect != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        vibrator.vibrate(vibrationEffect);
                                    } else {
                                        vibrator.vibrate(100L);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        this.barValues[1] = leftValue1;
                    }
                    this.activity.setBandProgress(1, (int) rangeSeekBar.getMaxProgress(), leftValue1);
                    this.currentInfo.setSeekBar1(leftValue1);
                }
                break;
            case R.id.seekBar2:
                int leftValue2 = (int) leftValue;
                if (this.activity != null && leftValue2 != this.barValues[2]) {
                    if (this.barValues[2] == 0) {
                        this.barValues[2] = leftValue2;
                    } else if (vibrator != null && PrefsCache.getBoolean("enable_vibrate", true)) {
                        if (!presetSelected) {
                            if (Math.abs(leftValue2 - this.barValues[2]) >= 2) {
                                this.barValues[2] = leftValue2;
                                try {
                                    if (vibrationEffect != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        vibrator.vibrate(vibrationEffect);
                                    } else {
                                        vibrator.vibrate(100L);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        this.barValues[2] = leftValue2;
                    }
                    this.activity.setBandProgress(2, (int) rangeSeekBar.getMaxProgress(), leftValue2);
                    this.currentInfo.setSeekBar2(leftValue2);
                }
                break;
            case R.id.seekBar3:
                int leftValue3 = (int) leftValue;
                if (this.activity != null && leftValue3 != this.barValues[3]) {
                    if (this.barValues[3] == 0) {
                        this.barValues[3] = leftValue3;
                    } else if (vibrator != null && PrefsCache.getBoolean("enable_vibrate", true)) {
                        if (!presetSelected) {
                            if (Math.abs(leftValue3 - this.barValues[3]) >= 2) {
                                this.barValues[3] = leftValue3;
                                try {
                                    if (vibrationEffect != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        vibrator.vibrate(vibrationEffect);
                                    } else {
                                        vibrator.vibrate(100L);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        this.barValues[3] = leftValue3;
                    }
                    this.activity.setBandProgress(3, (int) rangeSeekBar.getMaxProgress(), leftValue3);
                    this.currentInfo.setSeekBar3(leftValue3);
                }
                break;
            case R.id.seekBar4:
                int leftValue4 = (int) leftValue;
                if (this.activity != null && leftValue4 != this.barValues[4]) {
                    if (this.barValues[4] == 0) {
                        this.barValues[4] = leftValue4;
                    } else if (vibrator != null && PrefsCache.getBoolean("enable_vibrate", true)) {
                        if (!presetSelected) {
                            if (Math.abs(leftValue4 - this.barValues[4]) >= 2) {
                                this.barValues[4] = leftValue4;
                                try {
                                    if (vibrationEffect != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        vibrator.vibrate(vibrationEffect);
                                    } else {
                                        vibrator.vibrate(100L);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        this.barValues[4] = leftValue4;
                    }
                    this.activity.setBandProgress(4, (int) rangeSeekBar.getMaxProgress(), leftValue4);
                    this.currentInfo.setSeekBar4(leftValue4);
                }
                break;
        }
    }

    /**
     * Logs one analytics event per band, then persists all five barValues entries.
     */
    @Override
    public void b(RangeSeekBar rangeSeekBar, boolean isLeftRangeCursorTouched) {
        switch (rangeSeekBar.getId()) {
            case R.id.seekBar0:
                AnalyticsManager.getInstance(ToastUtils.getContext()).logEvent("slide_60HZ");
                break;
            case R.id.seekBar1:
                AnalyticsManager.getInstance(ToastUtils.getContext()).logEvent("slide_230HZZ");
                break;
            case R.id.seekBar2:
                AnalyticsManager.getInstance(ToastUtils.getContext()).logEvent("slide_910HZZ");
                break;
            case R.id.seekBar3:
                AnalyticsManager.getInstance(ToastUtils.getContext()).logEvent("slide_3.6KHZ");
                break;
            case R.id.seekBar4:
                AnalyticsManager.getInstance(ToastUtils.getContext()).logEvent("slide_14KHZ");
                break;
        }
        this.saveBarValues();
    }

    /**
     * Clears presetSelected so later moves can buzz again, and switches the list to the Custom
     * entry.
     */
    @Override
    public void a(RangeSeekBar rangeSeekBar, boolean isLeftRangeCursorTouched) {
        presetSelected = false;
        this.addCustomPreset();
    }

    /**
     * Empty names and the Custom entry are ignored, and built-in names get a notice instead of a
     * dialog. In the dialog the positive button is labelled cancel and does nothing, the neutral
     * button deletes, and the negative button renames.
     */
    public void editPreset(final int position) {
        final String presetName = getPresetName(position);
        if (!TextUtils.isEmpty(presetName) && !ToastUtils.getString(R.string.CUSTOM).equals(presetName)) {

            if (defaultPresetNames != null && defaultPresetNames.contains(presetName)) {
                ToastUtils.showShortToast(ToastUtils.getString(R.string.presetDefaultNotice));
            } else {
                final EditText editText = new EditText(this.activity);
                editText.setText(presetName);
                new AlertDialog.Builder(this.activity)
                        .setTitle(R.string.edit)
                        .setView(editText)
                        .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The stored row is found by its old name; the list item is
                                // removed by position, then the row deleted and the Custom entry
                                // added and shown. If no row matches, the built-in notice is
                                // shown.
                                List<EqualizerInfo> list = LitePal.where("name = ?", presetName).find(EqualizerInfo.class);
                                if (list.size() > 0) {
                                    presetItems.remove(position);
                                    EqualizerInfo info = list.get(0);
                                    if (info != null) {
                                        LitePal.delete(EqualizerInfo.class, info.getId());
                                        addCustomPreset();
                                    }
                                } else {
                                    ToastUtils.showShortToast(ToastUtils.getString(R.string.presetDefaultNotice));
                                }
                            }
                        })
                        .setNegativeButton(R.string.update, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Renames the stored row by id and replaces the list item with a
                                // custom-icon item under the new name; an empty new name only
                                // shows a toast.
                                List<EqualizerInfo> list = LitePal.where("name = ?", presetName).find(EqualizerInfo.class);
                                if (list.size() > 0) {
                                    EqualizerInfo info = list.get(0);
                                    if (info != null) {
                                        String newName = editText.getText().toString().trim();
                                        if (TextUtils.isEmpty(newName)) {
                                            ToastUtils.showLongToast(ToastUtils.getString(R.string.presetNameEmpty));
                                        } else {
                                            ContentValues updateValues = new ContentValues();
                                            updateValues.put("name", newName);
                                            LitePal.update(EqualizerInfo.class, updateValues, info.getId());
                                            presetItems.set(position, new PresetItem(newName, R.drawable.ic_custom, R.drawable.ic_custom_disable));
                                            presetAdapter.setDataList(presetItems);
                                            presetAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        ToastUtils.showShortToast(ToastUtils.getString(R.string.presetDefaultNotice));
                                    }
                                }
                            }
                        })
                        .show();
            }
        }


    }

    /**
     * Same checks as onResume, except that when music is not playing it also removes the
     * container's children and hides visualizerView; called from the receiver and when the
     * equalizer is switched on.
     */
    public void refreshVisualizerState() {
        if (this.audioManager != null && this.audioManager.isMusicActive()) {
            this.playLayout.setVisibility(View.GONE);
            this.visualizerContainer.setVisibility(View.VISIBLE);
            if (ContextCompat.checkSelfPermission(this.getActivity(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                this.startVisualizer();
            } else {
                this.fullScreenIcon.setVisibility(View.GONE);
                this.playLayout.setVisibility(View.VISIBLE);
                this.visualizerContainer.setVisibility(View.GONE);
                PrefsCache.putBoolean("virtualizer_view_play", false);
            }
        } else {
            this.fullScreenIcon.setVisibility(View.GONE);
            this.playLayout.setVisibility(View.VISIBLE);
            this.visualizerContainer.removeAllViews();
            this.visualizerContainer.setVisibility(View.GONE);
            if (this.visualizerView != null) {
                this.visualizerView.setVisibility(View.GONE);
            }
            PrefsCache.putBoolean("virtualizer_view_play", false);
        }

    }

    /**
     * Tears down the current visualizer and loader, reads the stored cycle position and, when next
     * is true, advances and persists it; for example a stored 9 with next gives (9 + 1) % 10 = 0.
     */
    public void switchVisualizer(boolean next) {
        if (this.visualizer != null) {
            this.visualizerContainer.removeView((View) this.visualizer);
            this.visualizer.release();
            this.visualizer = null;
        }

        if (this.visualizerLoader != null) {
            try {
                this.visualizerLoader.release();
            } catch (Exception ignored) {

            }

            this.visualizerLoader = null;
        }

        // The cycle position is kept both in VisualizerConfig.viewIndex and in PrefsCache under
        // virtualizer_view_index, defaulting to 0.
        VisualizerConfig.viewIndex = PrefsCache.getIntOrDefault("virtualizer_view_index", 0);
        if (next) {
            VisualizerConfig.viewIndex = (VisualizerConfig.viewIndex + 1) % this.visualizerIds.length;
            PrefsCache.putInt("virtualizer_view_index", VisualizerConfig.viewIndex);
        }

        // Handles a negative stored value: -3 % 10 is -3 in Java, so 10 is added to give 7.
        int index = VisualizerConfig.viewIndex % this.visualizerIds.length;
        if (index < 0) {
            index = index + this.visualizerIds.length;
        }
        if (index >= this.visualizerIds.length || index < 0) {
            index = 0;
        }
        int id = this.visualizerIds[index];

        // Indices above 3 show a factory-built visualizer; lower ones draw renderers on the VisualizerView
        if (index > 3) {
            if (visualizerView != null) {
                this.visualizerView.clearRenderers();
                this.visualizerView.release();
                this.visualizerView = null;
            }

            if (visualizerFactory != null) {
                this.visualizerFactory.release();
                this.visualizerFactory = null;
            }

            // The background covers the area while the factory view is built, and the hide timer
            // removes it after 700 ms, after the 500 ms delayed build.
            this.visualizerBackground.setVisibility(View.VISIBLE);
            this.visualizerBackground.bringToFront();
            this.restartHideTimer(700L);

            // Runs half a second later on the handler, looking up visualizerView and passing its
            // width and height at that moment to the factory.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EqualizerFragment.this.visualizerView = EqualizerFragment.this.rootView.findViewById(R.id.visualizer_view);
                    EqualizerFragment.this.visualizerFactory = new VisualizerFactory(EqualizerFragment.this.getActivity(), 0, EqualizerFragment.this.visualizerView.getWidth(), EqualizerFragment.this.visualizerView.getHeight());
                    EqualizerFragment.this.visualizer = EqualizerFragment.this.visualizerFactory.create(id).getView();
                    // Any earlier children are removed so the container holds only the new
                    // visualizer, which is then started and virtualizer_view_play set to true.
                    if (EqualizerFragment.this.visualizerContainer != null && EqualizerFragment.this.visualizerContainer.getChildCount() > 0) {
                        EqualizerFragment.this.visualizerContainer.removeAllViews();
                    }

                    if (EqualizerFragment.this.visualizerContainer != null) {
                        EqualizerFragment.this.visualizerContainer.addView((View) EqualizerFragment.this.visualizer);
                    }

                    EqualizerFragment.this.visualizerContainer.setVisibility(View.VISIBLE);
                    EqualizerFragment.this.fullScreenIcon.setVisibility(View.VISIBLE);
                    EqualizerFragment.this.fullScreenIcon.bringToFront();
                    EqualizerFragment.this.visualizerFactory.start();
                    PrefsCache.putBoolean("virtualizer_view_play", true);
                }
            }, 500L);
        } else {
            this.visualizerView = this.rootView.findViewById(R.id.visualizer_view);
            // When link(0) reports failure, the play button is shown instead and
            // virtualizer_view_play set to false.
            if (this.visualizerView.link(0)) {
                this.visualizerView.setVisibility(View.VISIBLE);
                this.visualizerView.clearRenderers();
                switch (index) {
                    case 0:
                        this.applyLineVisualizer();
                        break;
                    case 1:
                        this.applyBarVisualizer();
                        break;
                    case 2:
                        this.applyTwoToneVisualizer();
                        break;
                    case 3:
                        this.applyCircleBarVisualizer();
                }

                this.fullScreenIcon.setVisibility(View.VISIBLE);
                this.fullScreenIcon.bringToFront();
                PrefsCache.putBoolean("virtualizer_view_play", true);
            } else {
                this.fullScreenIcon.setVisibility(View.GONE);
                this.playLayout.setVisibility(View.VISIBLE);
                this.visualizerView.setVisibility(View.GONE);
                this.visualizerContainer.setVisibility(View.GONE);
                PrefsCache.putBoolean("virtualizer_view_play", false);
            }
        }

    }

    /**
     * Always ends with one new running timer of the given length; any earlier timer is cancelled
     * first, so repeated switches restart the countdown.
     */
    private void restartHideTimer(long delayMillis) {
        if (this.hideTimer == null) {
            this.hideTimer = new HideBackgroundTimer(delayMillis, 1000L);
        }

        this.hideTimer.cancel();
        this.hideTimer = null;
        this.hideTimer = new HideBackgroundTimer(delayMillis, 1000L);
        this.hideTimer.start();
    }

    /**
     * Dispatches taps by view id. The full-screen activity is loaded by class name, so a missing
     * class is caught, as Exception or Error, and only logged. Tapping the visualizer area cycles
     * to the next visualizer, and the save icon opens the dialog only while saving is allowed.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.full_screen:
                try {
                    Intent intent = new Intent(this.getActivity(), Class.forName("com.ixvoro.music.visualizer.render.BestVisualizerRenderActivity"));
                    intent.putExtra("AUDIOSESSION_ID", 0);
                    intent.putExtra("INDEX", -1);
                    this.startActivity(intent);
                } catch (Exception | Error e) {
                    Logger.error("bass", "error : " + e);
                }
                break;
            case R.id.playFLayout:
                if (this.activity != null) {
                    this.activity.openMusicPlayer();
                    AnalyticsManager.getInstance(ToastUtils.getContext()).logEvent("choose_musicc");

                }
                break;
            case R.id.presetSceneRLayout:
                this.showPresetPopup();
                break;
            case R.id.save_icon:
                if (saveEnabled) {
                    this.showSaveDialog();
                }
                break;
            case R.id.visualizerView2:
                this.switchVisualizer(true);
                break;

        }


    }

    /**
     * Same as setBassBoostRange, for the virtualizer knob.
     */
    public void setVirtualizerRange(int maxStrength, int strength) {
        Logger.info("bass", "" + maxStrength);
        Logger.info("bass", "" + strength);
        if (virtualizerKnob != null) {
            this.virtualizerKnob.setMinVolume(0);
            this.virtualizerKnob.setMaxVolume(maxStrength);
            this.virtualizerKnob.setVolume(strength);
        }
    }

    /**
     * A name with no stored row is treated as built-in: the activity selects it by position plus
     * one and the preset scene is recorded. A stored row has its five levels sent to the activity
     * and set on the sliders, and the saved-custom scene is recorded. Either way updateSelection
     * then drops the Custom entry; a null name does nothing.
     */
    public void applyPreset(int position) {
        String presetName = this.getPresetName(position);
        if (!TextUtils.isEmpty(presetName)) {
            List<EqualizerInfo> infos = LitePal.where("name = ?", presetName).find(EqualizerInfo.class);
            if (infos.size() == 0) {
                if (this.activity != null) {
                    // Position 0, the first built-in, is sent as 1.
                    this.activity.selectPreset(position + 1);
                }
                this.saveSceneType(SceneType.PRESETSCENE);
            } else {
                if (this.activity != null) {
                    EqualizerInfo info = infos.get(0);
                    int level0 = info.getSeekBar0();
                    int level1 = info.getSeekBar1();
                    int level2 = info.getSeekBar2();
                    int level3 = info.getSeekBar3();
                    int level4 = info.getSeekBar4();
                    // Stored levels are slider positions, so each goes to setBandProgress with
                    // that slider's maximum, just as onRangeChanged sends them.
                    this.activity.setBandProgress(0, (int) this.seekBars[0].getMaxProgress(), level0);
                    this.activity.setBandProgress(1, (int) this.seekBars[1].getMaxProgress(), level1);
                    this.activity.setBandProgress(2, (int) this.seekBars[2].getMaxProgress(), level2);
                    this.activity.setBandProgress(3, (int) this.seekBars[3].getMaxProgress(), level3);
                    this.activity.setBandProgress(4, (int) this.seekBars[4].getMaxProgress(), level4);
                    this.seekBars[0].setValue(level0);
                    this.seekBars[1].setValue(level1);
                    this.seekBars[2].setValue(level2);
                    this.seekBars[3].setValue(level3);
                    this.seekBars[4].setValue(level4);
                }
                this.saveSceneType(SceneType.CUSTOM_SAVE);
                if (activity != null) {
                    activity.restoreNotificationSetting();
                }

            }
            this.updateSelection(position);
        }
    }


    /**
     * Creates a new focusable popup on each call, as wide as the preset row, and fills it with the
     * shared adapter and presetItems; the adapter's item click closes it through presetPopup.
     */
    public void showPresetPopup() {

        View view = LayoutInflater.from(this.activity).inflate(R.layout.pop_recycleview, null);
        this.presetPopup = new PopupWindow(view, presetSceneLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.presetPopup.setTouchable(true);
        this.presetPopup.setBackgroundDrawable(ToastUtils.getDrawable(R.drawable.shape_popup_view));
        this.presetPopup.showAsDropDown(this.presetSceneLayout);

        this.presetPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.rv_choose_pop);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        if (this.presetAdapter != null) {
            this.presetAdapter.setDataList(this.presetItems);
            recyclerView.setAdapter(this.presetAdapter);
        }
    }

    /**
     * Acts only while the Custom entry is present: it is removed, the adapter refreshed, and
     * position shown, or with -1 the adapter just notified.
     */
    public void updateSelection(int position) {
        if (this.presetAdapter != null && this.presetItems != null && this.presetItems.contains(this.customPreset)) {
            this.presetItems.remove(this.customPreset);
            this.presetAdapter.setDataList(this.presetItems);
            if (position == -1) {
                this.presetAdapter.notifyDataSetChanged();
            } else {
                this.showPreset(position);
            }
        }
    }

    /**
     * Keys are the package name, PREF_EQ_BAR and the band index, the same keys restoreState reads.
     */
    private void saveBarValues() {
        for (int i = 0; i < this.barValues.length; i++) {
            PrefsCache.putInt(ToastUtils.getContext().getPackageName() + "PREF_EQ_BAR" + i, this.barValues[i]);
        }
    }

    /**
     * Adds the shared Custom entry once, shows the last item, which is the Custom entry when it
     * was just appended, enables saving and records the custom scene. Before onCreateView creates
     * the adapter this does nothing.
     */
    public void addCustomPreset() {
        if (this.presetAdapter != null) {
            if (this.presetItems != null && !this.presetItems.contains(this.customPreset)) {
                this.presetItems.add(this.customPreset);
            }
            this.presetAdapter.setDataList(this.presetItems);
            this.showPreset(this.presetAdapter.getItemCount() - 1);
            this.updateSaveIcon(true);
            this.saveSceneType(SceneType.CUSTOM);
        }

    }

    /**
     * Finds the preset by the name saved in preset_scene_name. When no item matches, indexOf gives
     * -1, so applyPreset gets a null name and does nothing and showPreset ignores the index.
     */
    public void restorePresetScene() {
        String presetName = Prefs.getString(ToastUtils.getContext(), "preset_scene_name");
        int index = this.presetItems.indexOf(new PresetItem(presetName));
        Logger.info("bass", "initPresetSceneAndCustomSave::" + index);
        this.updateSaveIcon(this.saveEnabled);
        this.applyPreset(index);
        this.showPreset(index);
    }


    /**
     * Registration here pairs with unregistration in onDestroy; the host's volume keys are pointed
     * at the music stream.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerStateReceiver();
        if (activity != null) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * The codes are persisted under equalizer_history_model and compared in restoreState, so
     * changing them changes how already stored values are read; the name strings are only kept and
     * returned by getName.
     */
    public enum SceneType{
        PRESETSCENE("预设",0),
        CUSTOM_SAVE("自定义保存",1),
        CUSTOM("自定义",2);

        private  String name;
        private  int code;

        SceneType(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

}
