/*
 * Base class for the tab fragments that keeps a typed reference to the host activity, set on
 * attach.
 */
package com.ixvoro.music.surround.booster.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;

import com.ixvoro.music.surround.booster.BestEqualizerActivity;

public class TabFragment extends Fragment {
    protected BestEqualizerActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 the framework calls only this overload, so it sets the field there; from
        // API 23 on, onAttach(Context) sets it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.activity = (BestEqualizerActivity) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BestEqualizerActivity) context;
    }
}
