/*
 * Draws a one-pixel line under every row: getItemOffsets reserves one pixel below each child, and
 * onDraw fills that gap with the line color.
 */
package com.prinelio.chat.ui.moments.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinelio.chat.R;
import com.prinelio.chat.tool.AppUtil;

/**
 * 朋友圈列表项之间的分隔线
 */
public class FriendsCircleAdapterDivideLine extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public FriendsCircleAdapterDivideLine() {
        paint.setColor(AppUtil.getColor(R.color.line_color));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children currently attached are drawn, and each line spans the list's width inside
        // its horizontal padding.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, paint);
        }
    }
}
