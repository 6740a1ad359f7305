/*
 * Drives the volume tab: a large knob whose drags set the host activity's volume, and a bar whose
 * width shows the volume as a share of the maximum. The host pushes its range through
 * setMaxAndVolume, which can arrive before or after the views exist. refreshKnob skips any view
 * that is still null, and onViewCreated calls it again, so values that arrive early are applied
 * once the view exists. While the knob turns, each new volume resizes the bar, goes to the
 * activity, and may cause a short vibration when the PrefsCache setting allows it.
 */
package com.ixvoro.music.surround.booster.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.equalizer.log.Logger;
import com.ixvoro.music.surround.booster.R;
import com.ixvoro.music.surround.booster.analytics.AnalyticsManager;
import com.ixvoro.music.surround.booster.util.PrefsCache;
import com.ixvoro.music.surround.booster.util.ToastUtils;
import com.ixvoro.music.surround.booster.util.TypefaceManager;
import com.ixvoro.music.surround.booster.view.KnobScaleViewBigArc;

public class VolumeFragment extends TabFragment {
    private KnobScaleViewBigArc knobView;
    private ImageView progressImage;
    private int maxVolume;
    private int volume;

    public static VolumeFragment newInstance() {
        return new VolumeFragment();
    }
    /**
     * Before the bar width is computed, ranges below 10 are tripled, ranges below lowThreshold are
     * doubled, and ranges at or above highThreshold are halved.
     */
    int lowThreshold = 20;
    int highThreshold = 60;
    private void updateProgressWidth(int volume) {
        // A zero maximum means no range has been pushed yet, so it is fetched from the activity.
        // If that is still zero, the bar is left as it is and the division below never runs.
        if(maxVolume == 0){
            maxVolume = activity.getMaxVolume();
        }
        if (maxVolume != 0) {
            int max = maxVolume;
            // Scaling max and volume by the same factor keeps their ratio. Only the halving branch
            // changes it, through integer division: for example, max 61 and volume 31 become 30
            // and 15.
            if (max < 10) {
                max = max * 3;
                volume = volume * 3;
            } else if (max < lowThreshold) {
                max = max * 2;
                volume = volume * 2;
            } else if (max >= highThreshold) {
                max = max / 2;
                volume = volume / 2;
            }
            // The width is the volume's share of the qb_px_140 dimension, rounded half up by
            // adding 0.5 before truncating.
            int width = (int) ((ToastUtils.getDimensionPixelSize(R.dimen.qb_px_140) / (max * 1.0f) * volume) + 0.5f);
            ViewGroup.LayoutParams params = progressImage.getLayoutParams();
            params.width = width;
            progressImage.setLayoutParams(params);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_volume, container, false);
        progressImage = view.findViewById(R.id.progress);
        knobView = view.findViewById(R.id.knobScaleViewBig);
        knobView.setEnable(true);
        knobView.setOnVolumeChangeListener(new KnobScaleViewBigArc.VolumeChangeListener() {
            @Override
            public void onVolumeSettled(int volume) {
                AnalyticsManager.getInstance(ToastUtils.getContext()).logEvent("spin_volume");
            }

            @Override
            public void onVolumeChanging(int volume) {
                Logger.info("bass", "" + volume);
                updateProgressWidth(volume);
                activity.setVolume(volume);
                boolean enableVibrate = PrefsCache.getBoolean("enable_vibrate", true);
                // Vibrates for 100 ms when the new volume differs by at least one from the value
                // that last caused a vibration, then records that value.
                if (enableVibrate) {
                    double diff = Math.abs(volume - lastVibrateValue);
                    if (diff >= 1) {
                        vibrator.vibrate(100);
                        lastVibrateValue = volume;
                    }
                }
            }
        });
        TypefaceManager.getInstance().applyTypeface((TextView) view.findViewById(R.id.titleTV));
        TypefaceManager.getInstance().applyTypeface((TextView) view.findViewById(R.id.volumeText));
        return view;

    }

    public void setMaxAndVolume(int max, int vol) {
        Logger.info("bass", "" + max);
        Logger.info("bass", "" + vol);
        maxVolume = max;
        volume = vol;
        refreshKnob();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies any range that setMaxAndVolume received before the view existed. The vibrator is
        // obtained here and stays null if no activity is attached.
        refreshKnob();
        if (activity != null) {
            vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE); //振动器服务
        }
    }

    private void refreshKnob() {
        if (progressImage != null) {
            updateProgressBar(volume, maxVolume);
        }
        if (knobView != null) {
            // The range is set before the volume because setVolume recomputes the knob's angle
            // step and snaps its angle. setVolume also fires onVolumeSettled, so the listener
            // above logs its event here as well.
            knobView.setMinVolume(0);
            knobView.setMaxVolume(maxVolume);
            knobView.setVolume(volume);
        }
    }

    private void updateProgressBar(int volume, int max) {
        maxVolume = max;
        if (max < 10) {
            max = max * 3;
            volume = volume * 3;
        } else if (max < lowThreshold) {
            max = max * 2;
            volume = volume * 2;
        } else if (max >= highThreshold) {
            max = max / 2;
            volume = volume / 2;
        }
        progressImage.setBackgroundResource(R.drawable.progress_bar);
        int width = (int) ((ToastUtils.getDimensionPixelSize(R.dimen.qb_px_140) / (max * 1.0f) * volume) + 0.5f);
        ViewGroup.LayoutParams params = progressImage.getLayoutParams();
        params.width = width;
        progressImage.setLayoutParams(params);
    }

    private Vibrator vibrator;
    private double lastVibrateValue;
}
