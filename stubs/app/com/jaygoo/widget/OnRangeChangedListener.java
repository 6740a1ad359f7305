/* Replacement for Jay-Goo's RangeSeekBar listener, with the short obfuscated names of its touch callbacks. */
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    /** The value moved: by a drag (isFromUser) or by setValue. A single-thumb bar passes its value twice. */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    /** A touch on the bar starts (onStartTrackingTouch). */
    void a(RangeSeekBar view, boolean isLeft);

    /** The touch ends (onStopTrackingTouch). */
    void b(RangeSeekBar view, boolean isLeft);
}
