package com.ixvoro.music.visualizer.render;

import android.graphics.Canvas;
import android.graphics.Paint;

/** The waveform across the view, around its middle line. */
public class LineRenderer extends Renderer {
    private final int step;
    private final boolean mirror;
    private final boolean joined;

    /**
     * @param step   samples from one point of the wave to the next
     * @param mirror also draws the wave upside down
     * @param joined joins the points into a line; otherwise each point is a stroke from the middle line
     */
    public LineRenderer(int step, Paint paint, boolean mirror, boolean joined) {
        super(paint);
        this.step = Math.max(1, step);
        this.mirror = mirror;
        this.joined = joined;
    }

    @Override
    public void render(Canvas canvas, byte[] waveform, byte[] fft, int width, int height) {
        float middle = height / 2f;
        float lastX = 0;
        float lastY = middle;
        for (int i = 0; i < waveform.length; i += step) {
            float x = width * i / (float) waveform.length;
            float y = middle - sample(waveform, i) * middle;
            float fromX = joined ? lastX : x;
            float fromY = joined ? lastY : middle;
            canvas.drawLine(fromX, fromY, x, y, paint);
            if (mirror) {
                canvas.drawLine(fromX, height - fromY, x, height - y, paint);
            }
            lastX = x;
            lastY = y;
        }
    }
}
