/*
 * Toolbar that inherits all behaviour from PrinelioToolbar and only supplies
 * R.layout.toolbar_search as its layout through getLayoutRes.
 */
package com.prinelio.chat.common.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.prinelio.chat.R;

public class SearchToolBar extends PrinelioToolbar {
    public SearchToolBar(Context context) {
        super(context);
    }

    public SearchToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.toolbar_search;
    }
}
