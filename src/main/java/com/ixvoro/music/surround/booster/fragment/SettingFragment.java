/*
 * Builds the settings tab, with two switches that store the notification and vibration toggles and
 * two rows that open a privacy-policy page or the app's store listing. onCreateView sets each
 * switch from its stored value before attaching this fragment as its listener, so that first
 * setChecked does not reach onCheckedChanged. Switch flips and row taps go through one handler
 * each, dispatched by view id, and each logs an analytics event first. The two toggles live in
 * different stores: the notification flag in Prefs with a context, and the vibration flag in
 * PrefsCache, where the volume tab reads it.
 */
package com.ixvoro.music.surround.booster.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixvoro.music.surround.booster.R;
import com.ixvoro.music.surround.booster.analytics.AnalyticsManager;
import com.ixvoro.music.surround.booster.log.Logger;
import com.ixvoro.equalizer.prefs.Prefs;
import com.ixvoro.music.surround.booster.util.PrefsCache;
import com.ixvoro.music.surround.booster.util.ToastUtils;
import com.ixvoro.music.surround.booster.util.TypefaceManager;

public class SettingFragment extends TabFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Assigned in onCreateView; both are null until the view has been inflated.
     */
    private SwitchCompat vibrateSwitch, notificationSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        notificationSwitch = view.findViewById(R.id.notificationSwitch);
        // Notifications default to on when nothing has been stored under this key yet.
        notificationSwitch.setChecked(Prefs.getBoolean(ToastUtils.getContext(), "enable_notification", true));
        notificationSwitch.setOnCheckedChangeListener(this);
        vibrateSwitch = view.findViewById(R.id.vibrateSwitch);
        // VolumeFragment reads this same PrefsCache key before vibrating, so the two key strings
        // must match; the default is on.
        vibrateSwitch.setChecked(PrefsCache.getBoolean("enable_vibrate", true));
        vibrateSwitch.setOnCheckedChangeListener(this);
        view.findViewById(R.id.rateUsTV).setOnClickListener(this);
        view.findViewById(R.id.privacyPolicyTV).setOnClickListener(this);
        // Each id must resolve to a TextView, or the cast throws while the view is being built.
        TypefaceManager.getInstance().applyTypeface((TextView) view.findViewById(R.id.settingsTitle));
        TypefaceManager.getInstance().applyTypeface((TextView) view.findViewById(R.id.generalText));
        TypefaceManager.getInstance().applyTypeface((TextView) view.findViewById(R.id.enableNotificationText));
        TypefaceManager.getInstance().applyTypeface((TextView) view.findViewById(R.id.enableVibrateText));
        TypefaceManager.getInstance().applyTypeface((TextView) view.findViewById(R.id.headphonesMonitorText));
        TypefaceManager.getInstance().applyTypeface((TextView) view.findViewById(R.id.otherText));
        TypefaceManager.getInstance().applyTypeface((TextView) view.findViewById(R.id.rateUsText));
        TypefaceManager.getInstance().applyTypeface((TextView) view.findViewById(R.id.PrivacyTV));
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.notificationSwitch:
                AnalyticsManager.getInstance(ToastUtils.getContext()).logEvent("swtich_notification");
                // TabFragment sets activity on attach. While it is null, the switch still moves,
                // but the new state is neither applied nor saved.
                if (activity != null) {
                    activity.setNotificationEnabled(isChecked);
                    Prefs.putBoolean(activity, "enable_notification", isChecked);
                }
                break;
            case R.id.vibrateSwitch:
                AnalyticsManager.getInstance(ToastUtils.getContext()).logEvent("swtich_vibrate");
                if (activity != null) {
                    PrefsCache.putBoolean("enable_vibrate", isChecked);
                }
                break;
        }
    }
    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.privacyPolicyTV) {
            AnalyticsManager.getInstance(ToastUtils.getContext()).logEvent("click_privacy_policy");
            openPrivacyPolicy();
        } else if (v.getId() == R.id.rateUsTV) {
            AnalyticsManager.getInstance(ToastUtils.getContext()).logEvent("click_rate_us");
            rateApp();
        }
    }
    private void openPrivacyPolicy() {
        Logger.logVerbose("bass", "show privacy policy");
        // Asks any app that handles ACTION_VIEW for a fixed web address to show the privacy page.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy"));
        try {
            // If no app can handle the intent, startActivity throws and the catch turns the tap
            // into a no-op.
            startActivity(browserIntent);
        } catch (Exception e) {
        }
    }

    private void rateApp() {
        try {
            // A market: URI with this app's package name as its id opens the store listing. Any
            // exception, including a missing handler, is caught and ignored.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
        } catch (Exception e) {
        }
    }
}
