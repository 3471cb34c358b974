/*
 * Vertical LinearLayout for stacking comment rows; it sets the orientation in code, so layouts
 * need not declare it.
 */
package com.prinelio.chat.ui.moments.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 动态下方竖排的评论区
 */
public class VerticalCommentWidget extends LinearLayout {

    public VerticalCommentWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
