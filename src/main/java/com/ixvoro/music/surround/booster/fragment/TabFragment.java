package com.ixvoro.music.surround.booster.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;

import com.ixvoro.music.surround.booster.BestEqualizerActivity;

public class TabFragment extends Fragment {
    protected BestEqualizerActivity activity;

    @Override
    public void onAttach(Activity appCompatActivity) {
        super.onAttach(appCompatActivity);
        if (Build.VERSION.SDK_INT < 23) {
            activity = (BestEqualizerActivity) appCompatActivity;
        }
    }

    @Override
    public void onAttach(Context appCompatActivity) {
        super.onAttach(appCompatActivity);
        activity = (BestEqualizerActivity) appCompatActivity;
    }
}
