package com.ixvoro.music.visualizer;

import com.ixvoro.music.visualizer.render.view.VisualizerView;

/** Starts a view's capture once the view is on screen; the view's cancelLoading stops it before that. */
public class VisualizerLoader implements Runnable {
    private final VisualizerView view;
    private final int audioSessionId;

    VisualizerLoader(VisualizerView view, int audioSessionId) {
        this.view = view;
        this.audioSessionId = audioSessionId;
    }

    public VisualizerView getView() {
        return view;
    }

    void start() {
        view.load(this);
    }

    @Override
    public void run() {
        view.link(audioSessionId);
    }

    /** Stops the loading and frees the view's capture. */
    public void release() {
        view.release();
    }
}
