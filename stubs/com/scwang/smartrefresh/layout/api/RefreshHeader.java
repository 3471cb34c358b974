/*
 * Part of the stand-in for the pull-to-refresh library (see SmartRefreshLayout): the view above the
 * content, told when refreshing starts and ends.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void onRefreshing(boolean refreshing);
}
