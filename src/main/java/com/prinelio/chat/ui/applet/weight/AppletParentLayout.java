/*
 * A RelativeLayout that resizes one header child in response to vertical nested scrolls from a
 * descendant such as AppletLayout, finding the header by an id read from its XML attributes.
 * During a drag, the header's layout height follows each scroll delta, clamped between 0 and the
 * screen height. When the scroll stops, a 300 ms animation snaps the header fully open or fully
 * closed. isSpread records which state the last snap chose and sets the threshold for the next
 * release, and setEnable can refuse new nested scrolls.
 */
package com.prinelio.chat.ui.applet.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;

import com.blankj.utilcode.util.ScreenUtils;
import com.prinelio.chat.R;

public class AppletParentLayout extends RelativeLayout implements NestedScrollingParent {


    private View mHeader;
    /**
     * Full open height of the header, which is the screen height in pixels and the upper clamp for
     * every resize.
     */
    private int mHeaderHeight = ScreenUtils.getScreenHeight();
    private boolean isEnable = true;
    private int mHeadId;
    /**
     * True after spreadLayout and false after backUpLayout; it starts false, so the first release
     * uses the closed-state threshold.
     */
    private boolean isSpread;


    public AppletParentLayout(Context context) {
        super(context);
    }

    public AppletParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppletParentLayout);
        // Index 0 of the AppletParentLayout styleable, or 0 when absent; only this constructor,
        // the one used when inflating from XML, reads it.
        mHeadId = a.getResourceId(0,0);
        a.recycle();
    }

    public AppletParentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEnable(boolean enable){
        isEnable = enable;
    }

    /**
     * Accepts a nested scroll only when it includes the vertical axis and the layout is enabled;
     * returning false keeps the later nested-scroll callbacks from reaching this view.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        boolean vertical = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        Log.w("NestedScrollDemoView","NestedScrollDemoView --> start:"+vertical);
        return vertical && isEnable;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        Log.w("NestedScrollDemoView","onNestedPreScroll --> dy:"+dy);

        // An upward scroll (positive dy) while the header still has height is reported as fully
        // consumed and applied to the header.
        boolean hide = dy > 0 && mHeader.getHeight() > 0;
        boolean show = dy < 0
                && mHeader.getHeight() < mHeaderHeight
                && !target.canScrollVertically(-1);
        if (hide) {
            changeSize(dy);
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        Log.w("NestedScrollDemoView","onNestedScroll --> dyConsumed:"+dyConsumed+",dyUnconsumed:"+dyUnconsumed);
        // Applies leftover scroll to the header: a negative dyUnconsumed, from dragging down,
        // grows it and a positive one shrinks it, within changeSize's clamp.
        changeSize(dyUnconsumed);
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        LayoutParams layoutParams = (LayoutParams) mHeader.getLayoutParams();

        // Hysteresis on release: with a 2000 px screen, an open header dragged to 1400 (below
        // 1500) collapses, and a closed header dragged to 600 (above 500) opens; anything else
        // returns to the state it came from.
        if (isSpread){
            if (layoutParams.height < mHeaderHeight*3f/4){
                backUpLayout();
            }else {
                spreadLayout();
            }
        }else {
            if (layoutParams.height > mHeaderHeight/4f){
                spreadLayout();
            }else {
                backUpLayout();
            }
        }
    }

    /**
     * Subtracts dy from the current layout height and clamps the result to 0..mHeaderHeight:
     * height 300 with dy -50 becomes 350, and with dy 400 it becomes 0. Setting the params again
     * is what triggers the relayout.
     */
    private void changeSize(int dy) {
        Log.w("NestedScrollDemoView", "NestedScrollDemoView --> dy : "+dy);
        LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeader.getLayoutParams();
        layoutParams.height -= dy;

        if (layoutParams.height < 0) {
            layoutParams.height = 0;
        }else if (layoutParams.height > mHeaderHeight){
            Log.w("NestedScrollDemoView", "NestedScrollDemoView --> height > mHeaderHeight : "+layoutParams.height);
            layoutParams.height = mHeaderHeight;
        }

        mHeader.setLayoutParams(layoutParams);
    }



    /**
     * Same clamp as changeSize but sets an absolute height; the snap animations call it on each
     * frame.
     */
    private void directChangeSize(int height){
        Log.w("NestedScrollDemoView", "NestedScrollDemoView --> dy : "+height);
        LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeader.getLayoutParams();
        layoutParams.height = height;

        if (layoutParams.height < 0) {
            layoutParams.height = 0;
        }else if (layoutParams.height > mHeaderHeight){
            layoutParams.height = mHeaderHeight;
        }

        mHeader.setLayoutParams(layoutParams);
    }

    /**
     * isSpread is set before animating, so a release during the 300 ms animation already uses the
     * open-state threshold; the animation starts from whatever height the drag left.
     */
    private void spreadLayout(){
        isSpread = true;

        LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeader.getLayoutParams();
        int height = layoutParams.height;

        ValueAnimator valueAnimator = ValueAnimator.ofInt(height, mHeaderHeight);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (int)animation.getAnimatedValue();
                directChangeSize(h);
            }
        });
        valueAnimator.start();

    }

    /**
     * Animates from the current height down to 0 over 300 ms and marks the header as closed.
     */
    private void backUpLayout(){
        isSpread = false;

        LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeader.getLayoutParams();
        int height = layoutParams.height;

        ValueAnimator valueAnimator = ValueAnimator.ofInt(height, 0);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (int)animation.getAnimatedValue();
                directChangeSize(h);
            }
        });
        valueAnimator.start();

    }

    /**
     * mHeader is looked up only when the layout has children; onNestedPreScroll,
     * onStopNestedScroll and the resize methods read it without a check.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mHeader = findViewById(mHeadId);

        }
    }
}
