/*
 * Draws a rotary volume knob and turns drags into whole volume steps; the knob is a bitmap rotated
 * to the current angle over a dark track arc and a themed progress arc. Each move adds the change
 * in finger angle through moveAngle, which clamps the angle to the sweep and rounds it to a
 * volume, and onVolumeChanging fires whenever that volume changes. Releasing after a drag makes
 * syncAngle snap the angle to that volume's exact position and fire onVolumeSettled, while a tap
 * without movement fires onRelease instead. enabled starts false, so touches have no effect until
 * setEnable(true) is called.
 */
package com.ixvoro.music.surround.booster.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.ixvoro.music.surround.booster.R;
import com.ixvoro.music.surround.booster.util.ToastUtils;

public class KnobScaleViewArc extends View {
    int width;
    int height;
    private int radius;
    private int center;
    private Paint bitmapPaint;
    private float scale;
    private Bitmap knobBitmap;
    private float angle;
    private float touchAngle;
    private int volume = 0;
    private int step = 3;
    private int startAngle = 60;
    private int endAngle = 300;
    private float angleStep;
    private int sweepAngle;
    /**
     * pressed shrinks the drawn knob while a finger is down; dragged tells a release after
     * movement apart from a plain tap.
     */
    private boolean pressed, dragged;
    private Paint arcPaint;
    private int padding = dpToPx(10);
    private int maxVolume = 15;
    private int minVolume = 0;
    private boolean enabled;
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private VolumeChangeListener volumeListener;
    private ReleaseListener releaseListener;

    public KnobScaleViewArc(Context context) {
        this(context, null);
    }

    public KnobScaleViewArc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KnobScaleViewArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scale = 1;
        knobBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.knob);
        sweepAngle = endAngle - startAngle;
        // Degrees per sub-step. With the defaults, 240 / 15 / 3 ≈ 5.33, so one volume step spans
        // 16 degrees. setMinVolume, setMaxVolume and setVolume all recompute it.
        angleStep = (float) sweepAngle / (maxVolume - minVolume) / step;
        initPaints();
    }

    // Angle of the point around the knob centre, in degrees.
    private float angleOf(float x, float y) {
        // Screen y grows downward, so the angle runs clockwise from the positive x axis, from 0 up
        // to just under 360 whenever dx is non-zero.
        double radians = 0;
        float dx = x - width / 2;
        float dy = y - height / 2;
        if (dx != 0) {
            float t = Math.abs(dy / dx);
            if (dx > 0) {
                if (dy >= 0) {
                    radians = Math.atan(t);
                } else {
                    radians = Math.PI * 2 - Math.atan(t);
                }
            } else {
                if (dy >= 0) {
                    radians = Math.PI - Math.atan(t);
                } else {
                    radians = Math.PI + Math.atan(t);
                }
            }
        } else {
            // Straight below the centre gives 90, and straight above gives -90 rather than 270.
            // The wrap in onTouchEvent keeps the delta small: 271 to -90 is -361, corrected to -1.
            if (dy > 0) {
                radians = Math.PI / 2;
            } else {
                radians = -Math.PI / 2;
            }
        }


        return (float) (radians * 180 / Math.PI);
    }

    private void initPaints() {
        bitmapPaint = new Paint();
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(dpToPx(3));
        arcPaint.setDither(true);
    }

    private void drawKnob(Canvas canvas) {
        canvas.save();
        if (pressed) {
            scale = 0.95f;
        } else {
            scale = 1.0f;
        }
        canvas.scale(scale, scale, getWidth() / 2, getHeight() / 2);
        // The rotation is angle - 120, so minimum volume turns the bitmap -120 degrees and the end
        // of the 240-degree sweep turns it +120.
        canvas.rotate(startAngle + angle - 180, width / 2, height / 2);
        canvas.drawBitmap(knobBitmap,
                (width - knobBitmap.getWidth()) / 2,
                (height - knobBitmap.getHeight()) / 2, bitmapPaint);
        canvas.restore();
    }

    private void syncAngle() {
        // Snaps the angle to the current volume's exact position (volume 6 with the defaults gives
        // 96 degrees) and reports it as settled.
        angle = (volume - minVolume) * step * angleStep;
        if (volumeListener != null)
            volumeListener.onVolumeSettled(volume);
    }

    private void moveAngle(float degree) {
        angle += degree;
        // Clamping to the sweep pins the knob at minimum or maximum when a drag goes past either
        // end.
        if (angle < 0) {
            angle = 0;
        } else if (angle > sweepAngle) {
            angle = sweepAngle;
        }
        // Rounds to the nearest volume: for example, angle 100 / 16 = 6.25, and adding 0.5 then
        // truncating gives 6.
        volume = (int) ((angle / angleStep / step) + 0.5) + minVolume;
    }

    private void drawArcs(Canvas canvas) {
        RectF rectF = new RectF(getWidth() / 2 - radius, getHeight() / 2 - radius, getWidth() / 2 - radius + 2 * radius, getHeight() / 2 - radius + 2 * radius);
        if (enabled) {
            int color = Color.parseColor("#18191A");
            arcPaint.setColor(color);
            // Canvas angles run clockwise from 3 o'clock, so the track starts at 160 degrees and
            // spans 220, which is 20 less than the sweep.
            canvas.drawArc(rectF, startAngle + 100, sweepAngle - 20, false, arcPaint);
            int themeColor = ToastUtils.getColor(R.color.TextTheme);
            arcPaint.setColor(themeColor);
            // Progress spans the angle minus 20, so nothing shows for the first 20 degrees and the
            // arc fills the whole 220-degree track at maximum.
            canvas.drawArc(rectF, startAngle + 100, angle > 20 ? angle - 20 : 0, false, arcPaint);
        } else {
            int color = Color.parseColor("#18191A");
            arcPaint.setColor(color);
            canvas.drawArc(rectF, startAngle + 100, sweepAngle - 20, false, arcPaint);
        }
    }

    private void refreshView() {
        syncAngle();
        invalidate();
    }

    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public int getMinVolume() {
        return minVolume;
    }

    public int getVolume() {
        return volume;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        drawKnob(canvas);
        drawArcs(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Using the smaller side for both dimensions keeps the knob circular in a non-square view.
        width = Math.min(w, h);
        height = Math.min(w, h);
        radius = width / 2 - dpToPx(2);
        center = width / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    touchAngle = angleOf(event.getX(), event.getY());
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Only a gesture that began with ACTION_DOWN in this view is finished here; a
                    // stray up or cancel event is ignored.
                    if (pressed) {
                        if (dragged) {
                            syncAngle();
                            dragged = false;
                        } else if (releaseListener != null) {
                            releaseListener.onRelease(volume);
                        }
                        pressed = false;
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    dragged = true;
                    float currentAngle = angleOf(event.getX(), event.getY());
                    float delta = currentAngle - touchAngle;
                    // Corrects a jump across the 0/360 seam: going from 350 to 10 gives -340, and
                    // adding 360 makes it 20.
                    if (delta < -sweepAngle) {
                        delta += 360;
                    } else if (delta > sweepAngle) {
                        delta -= 360;
                    }
                    moveAngle(delta);
                    touchAngle = currentAngle;
                    invalidate();
                    // Fires only when the rounded volume actually changes, not on every move
                    // event.
                    if (volumeListener != null && volume != lastVolume) {
                        volumeListener.onVolumeChanging(volume);
                    }
                    lastVolume = volume;
                    break;
            }
        }
        // Always consumes the event, so the view keeps receiving the rest of the gesture. When
        // disabled, touches are consumed and do nothing.
        return true;
    }

    private int lastVolume;

    public void setEnable(boolean enable) {
        enabled = enable;
        if (enabled) {
            knobBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.knob);
        } else {
            knobBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.knob_dis);
        }
        invalidate();
    }

    /**
     * Only recomputes the angle step; call setVolume afterwards to move the angle and redraw.
     */
    public void setMaxVolume(int max) {
        maxVolume = max;
        angleStep = (float) sweepAngle / (maxVolume - minVolume) / step;
    }

    public void setMinVolume(int min) {
        minVolume = min;
        angleStep = (float) sweepAngle / (maxVolume - minVolume) / step;
    }

    public void setOnReleaseListener(ReleaseListener l) {
        releaseListener = l;
    }

    public void setOnVolumeChangeListener(VolumeChangeListener l) {
        volumeListener = l;
    }

    /**
     * Recomputes the step, snaps the angle and redraws. It also fires onVolumeSettled, just as a
     * finished drag does.
     */
    public void setVolume(int volume) {
        this.volume = volume;
        angleStep = (float) sweepAngle / (maxVolume - minVolume) / step;
        refreshView();
    }

    public interface VolumeChangeListener {
        public void onVolumeSettled(int value);

        public void onVolumeChanging(int value);
    }

    public interface ReleaseListener {
        public void onRelease(int value);
    }
}
