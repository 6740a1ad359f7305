package com.ixvoro.music.visualizer.render;

import android.graphics.Canvas;
import android.graphics.Paint;

/** The FFT as bars side by side, low frequencies on the left; the paint's stroke width is a bar's width. */
public class BarGraphRenderer extends Renderer {
    private final int bars;
    private final boolean centered;

    /**
     * @param bars     how many bands the FFT is split into, one bar each
     * @param centered bars grow both ways from the middle line; otherwise up from the bottom
     */
    public BarGraphRenderer(Paint paint, int bars, boolean centered) {
        super(paint);
        this.bars = bars;
        this.centered = centered;
    }

    @Override
    public void render(Canvas canvas, byte[] waveform, byte[] fft, int width, int height) {
        float base = centered ? height / 2f : height;
        for (int i = 0; i < bars; i++) {
            float x = width * (i + 0.5f) / bars;
            float length = band(fft, i, bars) * base;
            canvas.drawLine(x, base - length, x, centered ? base + length : base, paint);
        }
    }
}
