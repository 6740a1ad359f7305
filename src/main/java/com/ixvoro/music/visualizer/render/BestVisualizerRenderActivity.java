package com.ixvoro.music.visualizer.render;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixvoro.music.visualizer.VisualizerFactory;
import com.ixvoro.music.visualizer.core.VisualizerCore;
import com.ixvoro.music.visualizer.ui.VisualizerConfig;

/**
 * A visualizer on the whole screen. Extras: AUDIOSESSION_ID, the session it captures, and INDEX, the choice of
 * the equalizer screen it shows (-1: the one chosen there, VisualizerConfig.viewIndex).
 */
public class BestVisualizerRenderActivity extends Activity {
    /** The kind of visualizer (a factory id) of each choice of the equalizer screen. */
    private static final int[] IDS = {0, 1, 2, 3, 1, 4, 8, 3, 6, 2};
    private VisualizerFactory factory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VisualizerCore.init();
        VisualizerConfig.init(this, this);
        VisualizerConfig.prepare();
        int index = getIntent().getIntExtra("INDEX", -1);
        if (index < 0) {
            index = VisualizerConfig.viewIndex;
        }
        int size = ViewGroup.LayoutParams.MATCH_PARENT;
        factory = new VisualizerFactory(this, getIntent().getIntExtra("AUDIOSESSION_ID", 0), size, size);
        View view = factory.create(IDS[Math.abs(index % IDS.length)]).getView();
        view.setBackgroundColor(Color.BLACK);
        setContentView(view);
        factory.start();
    }

    @Override
    protected void onDestroy() {
        factory.release();
        super.onDestroy();
    }
}
