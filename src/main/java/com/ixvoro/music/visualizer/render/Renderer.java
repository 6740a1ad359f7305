package com.ixvoro.music.visualizer.render;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws a capture of the music in a paint: the waveform (unsigned 8-bit samples, 128 is silence) and the
 * FFT (the real and imaginary parts of each frequency bin, bin 0 holding the DC and Nyquist parts).
 */
public abstract class Renderer {
    protected final Paint paint;

    protected Renderer(Paint paint) {
        this.paint = paint;
    }

    public abstract void render(Canvas canvas, byte[] waveform, byte[] fft, int width, int height);

    /** Sample i of the waveform, -1 to 1. */
    protected static float sample(byte[] waveform, int i) {
        return ((waveform[i] & 0xff) - 128) / 128f;
    }

    /** Loudness of band i of the n equal bands of the FFT, 0 to 1 on a 45 dB scale (1 is full scale). */
    protected static float band(byte[] fft, int i, int n) {
        int bins = fft.length / 2 - 1;
        int from = 1 + i * bins / n;
        int to = Math.max(1 + (i + 1) * bins / n, from + 1);
        double sum = 0;
        for (int k = from; k < to; k++) {
            sum += Math.hypot(fft[2 * k], fft[2 * k + 1]);
        }
        float db = 20 * (float) Math.log10(sum / (to - from));
        return Math.max(0f, Math.min(1f, db / 45f));
    }
}
