/*
 * Replacement for Jay-Goo's RangeSeekBar in its single-thumb mode: draws a track, the progress up to the value and
 * the thumb; a drag moves the value and calls the listener. The range comes from setRange or from the layout's
 * android:max (minimum 0; 100 without either). Only a moved value is reported: setValue and drags, not setRange.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private final boolean vertical;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SeekBar leftSeekBar = new SeekBar(this);
    private float min, max, value;
    private int progressColor = 0xFF00B8FE;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    RangeSeekBar(Context context, AttributeSet attrs, boolean vertical) {
        super(context, attrs);
        this.vertical = vertical;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max});
        max = a.getInt(0, 100);
        a.recycle();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
        value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public void setValue(float value) {
        move(value, false);
    }

    public float getMaxProgress() {
        return max;
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    private void move(float to, boolean fromUser) {
        value = Math.max(min, Math.min(max, to));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, value, value, fromUser);
        }
    }

    /** Half the bar's breadth: the thumb's radius and the track's inset at both ends. */
    private float radius() {
        return (vertical ? getWidth() : getHeight()) / 2f;
    }

    private float trackLength() {
        return Math.max(1f, (vertical ? getHeight() : getWidth()) - 2 * radius());
    }

    /** Distance of a value from the minimum's end of the bar, in pixels. */
    private float offset(float v) {
        return radius() + (max > min ? (v - min) / (max - min) : 0) * trackLength();
    }

    private float x(float offset) {
        return vertical ? radius() : offset;
    }

    private float y(float offset) {
        return vertical ? getHeight() - offset : radius();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius(), start = offset(min), at = offset(value);
        paint.setStrokeWidth(r / 3);
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(x(start), y(start), x(offset(max)), y(offset(max)), paint);
        paint.setColor(progressColor);
        canvas.drawLine(x(start), y(start), x(at), y(at), paint);
        if (leftSeekBar.drawable != null) {
            leftSeekBar.drawable.setBounds((int) (x(at) - r), (int) (y(at) - r), (int) (x(at) + r), (int) (y(at) + r));
            leftSeekBar.drawable.draw(canvas);
        } else {
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(x(at), y(at), r, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float offset = vertical ? getHeight() - event.getY() : event.getX();
        float to = min + Math.max(0f, Math.min(1f, (offset - radius()) / trackLength())) * (max - min);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.a(this, true);
                }
                move(to, true);
                break;
            case MotionEvent.ACTION_MOVE:
                move(to, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.b(this, true);
                }
                break;
        }
        return true;
    }
}
