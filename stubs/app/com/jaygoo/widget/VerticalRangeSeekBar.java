/* Replacement for Jay-Goo's VerticalRangeSeekBar: a RangeSeekBar whose minimum is at the bottom. */
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalRangeSeekBar extends RangeSeekBar {
    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }
}
