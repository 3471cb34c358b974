/*
 * LinearLayoutManager whose smooth scrolls use AdvertiseLinearSmoothScroller, so the target item
 * ends with its start edge on the RecyclerView's start edge, rather than the default of scrolling
 * only until it becomes visible. The constructors only forward to the superclass.
 */
package com.prinelio.chat.common.widget.recyclerview.scroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 描述: 平滑滚动时将目标项对齐到起始位置的布局
 */
public class AdvertiseLinearLayoutManager extends LinearLayoutManager {
    public AdvertiseLinearLayoutManager(Context context) {
        super(context);
    }

    public AdvertiseLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public AdvertiseLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        //AdvertiseLinearSmoothScroller 重写了 calculateDtToFit() 方法
        AdvertiseLinearSmoothScroller linearSmoothScroller = new AdvertiseLinearSmoothScroller(recyclerView.getContext());
        // target 为要滚动到的位置 会自动滚动到布局最上部
        linearSmoothScroller.setTargetPosition(position);
        // A new scroller is made for every call, and startSmoothScroll stops any smooth scroll
        // already running before starting this one.
        startSmoothScroll(linearSmoothScroller);
    }

}
