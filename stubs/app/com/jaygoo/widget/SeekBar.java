/* Replacement for Jay-Goo's SeekBar, the thumb of a RangeSeekBar: b sets its drawable (setThumbDrawableId). */
package com.jaygoo.widget;

import android.graphics.drawable.Drawable;

public class SeekBar {
    private final RangeSeekBar bar;
    Drawable drawable;

    SeekBar(RangeSeekBar bar) {
        this.bar = bar;
    }

    public void b(int drawableId) {
        drawable = bar.getContext().getDrawable(drawableId);
        bar.invalidate();
    }
}
