/*
 * Part of the stand-in for the pull-to-refresh library (see SmartRefreshLayout): the view below the
 * content, told when loading starts and ends and when there is no more to load.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshFooter {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void onLoading(boolean loading);

    void setNoMoreData(boolean noMoreData);
}
