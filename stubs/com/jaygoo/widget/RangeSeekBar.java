/*
 * Stand-in for RangeSeekBar (com.jaygoo.widget, which no registry here serves): a one-thumb seek
 * bar over the range rsb_min..rsb_max. Dragging the thumb moves it and tells the listener; it
 * draws a track, the part up to the thumb, and the thumb.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prinelio.chat.R;

/**
 * Only one thumb exists, so onRangeChanged always reports max as the right value, unlike the
 * library, which can show two thumbs in range mode.
 */
public class RangeSeekBar extends View {

    private final SeekBar leftSeekBar = new SeekBar();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float min;
    private final float max;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        min = a.getFloat(R.styleable.RangeSeekBar_rsb_min, 0);
        max = a.getFloat(R.styleable.RangeSeekBar_rsb_max, 100);
        a.recycle();
        leftSeekBar.progress = min;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float value) {
        move(value, false);
    }

    private void move(float value, boolean fromUser) {
        leftSeekBar.progress = Math.max(min, Math.min(max, value));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftSeekBar.progress, max, fromUser);
        }
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float thumbX() {
        return getPaddingLeft() + (leftSeekBar.progress - min) / (max - min) * trackWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = min + (event.getX() - getPaddingLeft()) / trackWidth() * (max - min);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                move(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(value, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                move(value, true);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFE5E5E5);
        canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawLine(getPaddingLeft(), y, thumbX(), y, paint);
        canvas.drawCircle(thumbX(), y, getHeight() / 4f, paint);
    }
}
