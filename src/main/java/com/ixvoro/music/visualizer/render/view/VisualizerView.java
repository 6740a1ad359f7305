package com.ixvoro.music.visualizer.render.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.media.audiofx.Visualizer.OnDataCaptureListener;
import android.util.AttributeSet;
import android.view.View;

import com.ixvoro.music.visualizer.Visualizer;
import com.ixvoro.music.visualizer.core.VisualizerCore;
import com.ixvoro.music.visualizer.render.Renderer;

import java.util.ArrayList;
import java.util.List;

/** Captures the music of an audio session and draws the latest capture with its renderers. */
public class VisualizerView extends View implements Visualizer, OnDataCaptureListener {
    private final List<Renderer> renderers = new ArrayList<>();
    private android.media.audiofx.Visualizer capture;
    private Runnable loader;
    private byte[] waveform;
    private byte[] fft;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Captures waveform and FFT of the session at the sizes VisualizerCore read (init it first); false when
     * the capture can't start, as without RECORD_AUDIO.
     */
    public boolean link(int audioSessionId) {
        release();
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            capture = new android.media.audiofx.Visualizer(audioSessionId);
            capture.setCaptureSize(VisualizerCore.captureSize);
            capture.setDataCaptureListener(this, VisualizerCore.captureRate, true, true);
            capture.setEnabled(true);
            return true;
        } catch (RuntimeException e) {
            release();
            return false;
        }
    }

    public void addRenderer(Renderer renderer) {
        renderers.add(renderer);
    }

    public void clearRenderers() {
        renderers.clear();
    }

    /** Runs the loader (which links this view) once the view is attached to a window. */
    public void load(Runnable loader) {
        cancelLoading();
        this.loader = loader;
        post(loader);
    }

    @Override
    public void cancelLoading() {
        removeCallbacks(loader);
        loader = null;
    }

    /** Stops any loading and frees the capture. */
    @Override
    public void release() {
        cancelLoading();
        if (capture != null) {
            capture.release();
            capture = null;
        }
    }

    /** A view taken off the screen frees its capture. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public void onWaveFormDataCapture(android.media.audiofx.Visualizer visualizer, byte[] waveform, int samplingRate) {
        this.waveform = waveform;
        invalidate();
    }

    @Override
    public void onFftDataCapture(android.media.audiofx.Visualizer visualizer, byte[] fft, int samplingRate) {
        this.fft = fft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveform == null || fft == null) {
            return;
        }
        for (Renderer renderer : renderers) {
            renderer.render(canvas, waveform, fft, getWidth(), getHeight());
        }
    }
}
