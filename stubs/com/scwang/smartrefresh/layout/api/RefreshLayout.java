/*
 * Part of the stand-in for the pull-to-refresh library (see SmartRefreshLayout): what listeners
 * and headers get to act on.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore(boolean success);
}
