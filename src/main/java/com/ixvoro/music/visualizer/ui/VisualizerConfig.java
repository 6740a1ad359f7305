package com.ixvoro.music.visualizer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;

/** How the factory's visualizers look, and which visualizer the equalizer screen chose. */
public final class VisualizerConfig {
    /** The visualizer chosen on the equalizer screen: its index among the ten choices there. */
    public static int viewIndex;
    /** The paints of the factory's visualizers, made by prepare: lines, bars and a see-through tone. */
    public static Paint linePaint;
    public static Paint barPaint;
    public static Paint faintPaint;
    private static float density = 1f;
    private static int color = Color.WHITE;

    /** Takes the pixel density from the context and the colour (its theme's accent) from the activity. */
    public static void init(Context context, Activity activity) {
        density = context.getResources().getDisplayMetrics().density;
        TypedArray theme = activity.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        color = theme.getColor(0, Color.WHITE);
        theme.recycle();
    }

    public static void prepare() {
        linePaint = paint(2, 255);
        barPaint = paint(4, 255);
        faintPaint = paint(1, 100);
    }

    private static Paint paint(float dp, int alpha) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setAlpha(alpha);
        paint.setStrokeWidth(dp * density);
        return paint;
    }
}
