/*
 * Smooth scroller that keeps the default per-pixel speed but always aligns the target view's start
 * with the container's start and ignores snapPreference.
 */
package com.prinelio.chat.common.widget.recyclerview.scroll;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class AdvertiseLinearSmoothScroller extends LinearSmoothScroller {

    public AdvertiseLinearSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        //返回的是移动每像素所需的毫秒，这里沿用系统默认值
        return super.calculateSpeedPerPixel(displayMetrics);
    }

    //重写 LinearSmoothScroller 的 calculateDtToFit() 只按起始位置对齐
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Negative means scroll forward: a view starting at 300 in a box starting at 0 gives -300,
        // and a view starting at -200 gives +200.
        return boxStart - viewStart;
    }

}
