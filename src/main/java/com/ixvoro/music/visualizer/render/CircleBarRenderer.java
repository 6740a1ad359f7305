package com.ixvoro.music.visualizer.render;

import android.graphics.Canvas;
import android.graphics.Paint;

/** The FFT as 64 bars standing on a circle in the middle of the view, low frequencies from the right. */
public class CircleBarRenderer extends Renderer {
    private static final int BARS = 64;
    private final boolean outward;

    /** @param outward bars point away from the centre; otherwise towards it */
    public CircleBarRenderer(Paint paint, boolean outward) {
        super(paint);
        this.outward = outward;
    }

    @Override
    public void render(Canvas canvas, byte[] waveform, byte[] fft, int width, int height) {
        float radius = Math.min(width, height) / 4f;
        for (int i = 0; i < BARS; i++) {
            double angle = 2 * Math.PI * i / BARS;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            float end = radius + (outward ? 1 : -1) * band(fft, i, BARS) * radius;
            canvas.drawLine(width / 2f + cos * radius, height / 2f + sin * radius,
                    width / 2f + cos * end, height / 2f + sin * end, paint);
        }
    }
}
