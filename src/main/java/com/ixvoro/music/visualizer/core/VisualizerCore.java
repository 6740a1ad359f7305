package com.ixvoro.music.visualizer.core;

import android.media.audiofx.Visualizer;

/** What the phone's visualizer can capture, read once from the device before any view links. */
public final class VisualizerCore {
    /** Bytes per capture (the largest the device offers) and its fastest capture rate in mHz. */
    public static int captureSize;
    public static int captureRate;

    public static void init() {
        captureSize = Visualizer.getCaptureSizeRange()[1];
        captureRate = Visualizer.getMaxCaptureRate();
    }
}
