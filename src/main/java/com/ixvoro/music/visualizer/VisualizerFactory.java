package com.ixvoro.music.visualizer;

import android.content.Context;
import android.graphics.Paint;
import android.view.ViewGroup;

import com.ixvoro.music.visualizer.render.BarGraphRenderer;
import com.ixvoro.music.visualizer.render.CircleBarRenderer;
import com.ixvoro.music.visualizer.render.LineRenderer;
import com.ixvoro.music.visualizer.render.Renderer;
import com.ixvoro.music.visualizer.render.TwoToneRenderer;
import com.ixvoro.music.visualizer.render.view.VisualizerView;
import com.ixvoro.music.visualizer.ui.VisualizerConfig;

/**
 * Makes visualizers of a kind (id) for one audio session, width x height pixels, drawn with the paints of
 * VisualizerConfig (prepare it first): 0 a waveform line, 1 bars, 2 two tones, 3 bars on a circle,
 * 4 a mirrored waveform, 6 the waveform as mirrored strokes, 8 bars in and out of a circle; other ids draw as 0.
 */
public class VisualizerFactory {
    private final Context context;
    private final int audioSessionId;
    private final int width;
    private final int height;
    private VisualizerLoader loader;

    public VisualizerFactory(Context context, int audioSessionId, int width, int height) {
        this.context = context;
        this.audioSessionId = audioSessionId;
        this.width = width;
        this.height = height;
    }

    public VisualizerLoader create(int id) {
        VisualizerView view = new VisualizerView(context, null);
        // a size of 0 (a view not laid out) fills the container
        view.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));
        for (Renderer renderer : renderers(id)) {
            view.addRenderer(renderer);
        }
        loader = new VisualizerLoader(view, audioSessionId);
        return loader;
    }

    private static Renderer[] renderers(int id) {
        Paint line = VisualizerConfig.linePaint;
        Paint bar = VisualizerConfig.barPaint;
        Paint faint = VisualizerConfig.faintPaint;
        switch (id) {
            case 1:
                return new Renderer[]{new BarGraphRenderer(bar, 32, false)};
            case 2:
                return new Renderer[]{new TwoToneRenderer(faint, bar, true)};
            case 3:
                return new Renderer[]{new CircleBarRenderer(line, true)};
            case 4:
                return new Renderer[]{new LineRenderer(2, line, true, true)};
            case 6:
                return new Renderer[]{new LineRenderer(6, bar, true, false)};
            case 8:
                return new Renderer[]{new CircleBarRenderer(bar, false), new CircleBarRenderer(faint, true)};
            default:
                return new Renderer[]{new LineRenderer(3, line, false, true)};
        }
    }

    /** Starts the capture of the view made last, once it is on screen. */
    public void start() {
        loader.start();
    }

    public void release() {
        loader.release();
    }
}
