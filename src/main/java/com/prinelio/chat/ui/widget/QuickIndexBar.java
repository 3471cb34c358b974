/*
 * A vertical letter index bar that splits its height evenly into one cell per entry of LETTERS,
 * draws each entry centred in its cell and maps touch positions back to a cell. onSizeChanged
 * computes the cell size that both onDraw and onTouchEvent rely on. onTouchEvent records the
 * touched cell in mTouchIndex and invalidates, and onDraw then paints a filled circle behind that
 * entry. The listener receives the letter when the touched cell changes, the raw screen Y while
 * the finger is inside the bar, and a cancel when the gesture ends.
 */
package com.prinelio.chat.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.prinelio.chat.R;
import com.prinelio.chat.tool.AppUtil;

public class QuickIndexBar extends View {

    /**
     * Twenty-nine entries, top to bottom; a cell index is a position in this array, from 0 to 28.
     */
    private static final String[] LETTERS = {
            "↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z", "#"};

    private Paint mPaint;
    private float mCellHeight;//每一个格子的高度
    private int mCellWidth;//每一个格子的宽度
    /**
     * Eleven dp converted to pixels with the display density; for example, density 3 gives 33 px.
     */
    private float mTextSize =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, getResources()
                    .getDisplayMetrics());

    /**
     * 手指触摸到的字母所在的索引值
     */
    private int mTouchIndex = -1;
    private float mTouchX = -1;
    private float mTouchY = -1;
    private OnLetterUpdateListener mListener;


    /**
     * onLetterUpdate fires only when the touched cell changes, onTouchY reports a screen-absolute
     * Y, and onLetterCancel fires on lift or cancel.
     */
    public interface OnLetterUpdateListener {
        void onLetterUpdate(String letter);

        void onTouchY(float y);

        void onLetterCancel();
    }


    public OnLetterUpdateListener getOnLetterUpdateListener() {
        return mListener;
    }

    public void setOnLetterUpdateListener(OnLetterUpdateListener mListener) {
        this.mListener = mListener;
    }


    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.side_bar));
        mPaint.setTextSize(mTextSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mCellWidth = getMeasuredWidth();
        // Example: a bar measured at 580 px tall gives 580 / 29 = 20 px per cell.
        mCellHeight = getMeasuredHeight() * 1f / LETTERS.length;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundColor(Color.TRANSPARENT);
        mPaint.setColor(getResources().getColor(R.color.side_bar));
        for (int i = 0; i < LETTERS.length; i++) {
            String text = LETTERS[i];

            // Centres the glyph horizontally by subtracting half its advance width from half the
            // cell width.
            float x = mCellWidth / 2f - mPaint.measureText(text) / 2;
            Rect bounds = new Rect();
            mPaint.getTextBounds(text, 0, text.length(), bounds);

            int height = bounds.height();
            // Vertical centre of cell i; with 20 px cells, i = 2 gives 10 + 40 = 50. Half the
            // glyph's bound height is added at drawText so the text sits near that centre.
            int y = (int) (mCellHeight / 2 + mCellHeight * i);
            if (mTouchIndex == i) {
                // The touched cell gets a theme-coloured circle with a radius of half the bar
                // width, and its letter is drawn in white on top.
                mPaint.setColor(AppUtil.getColor(R.color.theme_color));
                canvas.drawCircle(getMeasuredWidth() / 2, y, getMeasuredWidth() / 2, mPaint);
                mPaint.setColor(getResources().getColor(R.color.white));
            } else {
                // The colour is reset on every pass because the highlighted entry leaves the paint
                // white.
                mPaint.setColor(getResources().getColor(R.color.side_bar));
            }
            canvas.drawText(text, (int) x, (int) (y + height / 2f), mPaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The cell is the Y divided by the cell height and truncated; y = 45 with 20 px
                // cells gives 2, which is "A". A Y just above the top, between -20 and 0, also
                // truncates to 0.
                int touchIndex = (int) (event.getY() / mCellHeight);
                // Raw Y is screen-relative, and it is reported only while the local Y is within
                // the bar's height.
                if (mListener != null && event.getY() >= 0 && event.getY() <= getMeasuredHeight()) {
                    mListener.onTouchY(event.getRawY());
                }
                if (touchIndex >= 0 && touchIndex < LETTERS.length) {
                    if (touchIndex != mTouchIndex) {
                        // mTouchIndex is updated only when a listener is set, so without one no
                        // highlight is drawn.
                        if (mListener != null) {
                            mListener.onLetterUpdate(LETTERS[touchIndex]);
                            mTouchIndex = touchIndex;
                        }
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Repeats the DOWN logic, so dragging across cells reports each newly entered
                // letter once.
                int touchIndex1 = (int) (event.getY() / mCellHeight);
                if (mListener != null && event.getY() >= 0 && event.getY() <= getMeasuredHeight()) {
                    mListener.onTouchY(event.getRawY());
                }
                if (touchIndex1 >= 0 && touchIndex1 < LETTERS.length) {
                    if (touchIndex1 != mTouchIndex) {
                        if (mListener != null) {
                            mListener.onLetterUpdate(LETTERS[touchIndex1]);
                            mTouchIndex = touchIndex1;
                        }
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            // Lifting or cancelling the gesture tells the listener the selection ended and clears
            // the highlight, so the next touch of the same letter counts again.
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    mListener.onLetterCancel();
                }
                mTouchIndex = -1;
                invalidate();
                break;

        }
        // Consuming every event, including DOWN, keeps the following MOVE and UP events coming to
        // this view.
        return true;
    }
}
