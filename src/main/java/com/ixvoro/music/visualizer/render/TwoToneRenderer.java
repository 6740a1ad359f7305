package com.ixvoro.music.visualizer.render;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Two tones: the waveform as a line in one paint over 48 bars of the FFT in another. */
public class TwoToneRenderer extends BarGraphRenderer {
    private final LineRenderer wave;

    /** @param centered as for BarGraphRenderer: the bars grow both ways from the middle line */
    public TwoToneRenderer(Paint wavePaint, Paint barPaint, boolean centered) {
        super(barPaint, 48, centered);
        wave = new LineRenderer(1, wavePaint, false, true);
    }

    @Override
    public void render(Canvas canvas, byte[] waveform, byte[] fft, int width, int height) {
        super.render(canvas, waveform, fft, width, height);
        wave.render(canvas, waveform, fft, width, height);
    }
}
