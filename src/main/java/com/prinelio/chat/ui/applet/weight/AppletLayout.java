/*
 * A vertical LinearLayout that turns its own drags into nested-scroll events for an enclosing
 * nested-scrolling parent, such as AppletParentLayout, which resizes a header in response. A touch
 * down records the raw Y and starts a vertical nested scroll, each move sends the Y change since
 * the last event upward as unconsumed scroll, and up or cancel ends the scroll. Each
 * nested-scrolling method it overrides is delegated to one lazily created
 * NestedScrollingChildHelper, so the helper exists and is enabled whichever method is called
 * first.
 */
package com.prinelio.chat.ui.applet.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class AppletLayout extends LinearLayout implements NestedScrollingChild {

    private NestedScrollingChildHelper mNestedScrollingChildHelper;
    /**
     * Out-parameter for the window offset reported by dispatchNestedScroll, allocated once and
     * reused on every move.
     */
    private final int[] offset = new int[2];
    private final int[] consumed = new int[2];
    /**
     * Raw screen Y of the previous down or move event, used to turn each move into a delta.
     */
    int lastY;

    public AppletLayout(Context context) {
        super(context);
    }

    public AppletLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public AppletLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean dispatchTouchEvent(MotionEvent ev){
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Always returns true, claiming the whole gesture so this view keeps receiving move and up
     * events after the down.
     */
    @SuppressLint("WrongConstant")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw Y is relative to the screen, so the delta stays correct even while the
                // parent resizes its header and this view shifts.
                lastY = (int)event.getRawY();
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int)event.getRawY();
                // Positive when the finger moves up: lastY 800 and moveY 780 give dy 20, and
                // AppletParentLayout then shrinks its header by 20 pixels.
                int dy = lastY - moveY;
                lastY = moveY;
                Log.w("AppletLayout", "AppletLayout --> dy : "+dy);


                // Reports zero consumed distance and the full dy as unconsumed vertical scroll; a
                // parent acts on it only if it accepted the nested scroll started on the down.
                if (dispatchNestedScroll(ViewCompat.SCROLL_AXIS_NONE, ViewCompat.SCROLL_AXIS_NONE, 0,
                        dy, offset)) {
                    int dyConsumed = consumed[1];
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the nested scroll lets the parent snap its header open or closed.
                stopNestedScroll();
                break;
        }
        return true;
    }

    /**
     * Creates the helper with nested scrolling already enabled, so startNestedScroll works without
     * a prior setNestedScrollingEnabled call.
     */
    private NestedScrollingChildHelper getScrollingChildHelper() {
        if (mNestedScrollingChildHelper == null) {
            mNestedScrollingChildHelper = new NestedScrollingChildHelper(this);
            mNestedScrollingChildHelper.setNestedScrollingEnabled(true);
        }
        return mNestedScrollingChildHelper;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        getScrollingChildHelper().setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return getScrollingChildHelper().isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return getScrollingChildHelper().startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        getScrollingChildHelper().stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return getScrollingChildHelper().hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return getScrollingChildHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        return getScrollingChildHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return getScrollingChildHelper().dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return getScrollingChildHelper().dispatchNestedPreFling(velocityX, velocityY);
    }
}
