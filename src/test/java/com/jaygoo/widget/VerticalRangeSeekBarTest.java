/*
 * Drives a VerticalRangeSeekBar with synthetic touches and records every callback in order,
 * checking how y positions map to values over a 0 to 30 range and that a disabled bar ignores
 * touches.
 */
package com.jaygoo.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerticalRangeSeekBarTest {
    @Test
    public void aDragMovesTheValueBetweenTouchStartAndEnd() {
        VerticalRangeSeekBar bar = new VerticalRangeSeekBar(RuntimeEnvironment.getApplication(), null);
        bar.setRange(0, 30);
        bar.layout(0, 0, 40, 340); // thumb radius 20: 0 at y = 320, 30 at y = 20
        final List<String> calls = new ArrayList<>();
        bar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Values are rounded, and user-driven changes are tagged so they stand apart from
                // setValue.
                calls.add(Math.round(leftValue) + (isFromUser ? " by user" : ""));
            }

            @Override
            public void a(RangeSeekBar view, boolean isLeft) {
                calls.add("start");
            }

            @Override
            public void b(RangeSeekBar view, boolean isLeft) {
                calls.add("end");
            }
        });
        // setValue reports 10 without the user tag. The press at y = 320 is the bottom end, value
        // 0, and y = 170 is halfway: (320 - 170) / 300 * 30 = 15. y = 0 lies above the top end and
        // gives the maximum of 30, with a and b recorded as start and end around the user changes.
        bar.setValue(10);
        touch(bar, MotionEvent.ACTION_DOWN, 320);
        touch(bar, MotionEvent.ACTION_MOVE, 170);
        touch(bar, MotionEvent.ACTION_MOVE, 0);
        touch(bar, MotionEvent.ACTION_UP, 0);
        assertEquals(Arrays.asList("10", "start", "0 by user", "15 by user", "30 by user", "end"), calls);

        bar.setEnabled(false);
        touch(bar, MotionEvent.ACTION_DOWN, 320);
        // A disabled bar records nothing for a new press, so the count stays at 6.
        assertEquals(6, calls.size());
        bar.getLeftSeekBar().b(android.R.drawable.btn_star);
        // The draw after that call must finish without throwing.
        bar.draw(new Canvas(Bitmap.createBitmap(40, 340, Bitmap.Config.ARGB_8888)));
    }

    private static void touch(RangeSeekBar bar, int action, float y) {
        // x = 20 is the bar's horizontal centre; only y varies.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20, y, 0));
    }
}
