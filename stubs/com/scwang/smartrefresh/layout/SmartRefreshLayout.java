/*
 * Stand-in for the pull-to-refresh library SmartRefreshLayout 1.x, which no registry serves: the
 * members the app calls, written from its callers. A vertical layout with the default header above
 * its content and the default footer below; pulling down on content that is at its top refreshes,
 * and scrolling the content to its end loads more. Each shows its header or footer until finished.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library, which lets the content be dragged and animates the header or footer into
 * view, this only switches their visibility.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child becomes content; unlike the library, a child that is itself a
        // header or footer is not picked out as one.
        content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            content.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        // With no creator set no header is added, whereas the library falls back to a built-in
        // default header.
        if (headerCreator != null) {
            header = headerCreator.createRefreshHeader(getContext(), this);
            header.getView().setVisibility(GONE);
            addView(header.getView(), 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (footerCreator != null) {
            footer = footerCreator.createRefreshFooter(getContext(), this);
            footer.getView().setVisibility(GONE);
            addView(footer.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /**
     * Starts refreshing as if pulled, when refreshing is on.
     */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        refreshing = true;
        showHeader(true);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        return true;
    }

    /**
     * Starts loading more as if scrolled to the end, when loading is on and there may be more.
     */
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || loading || refreshing) {
            return false;
        }
        if (!enableLoadMoreWhenContentNotFull && content != null
                && !content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            return false;
        }
        loading = true;
        showFooter(true);
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore(this);
        }
        return true;
    }

    /**
     * The success flag is ignored and the header hides at once; the library can first show the
     * outcome for a moment.
     */
    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        refreshing = false;
        showHeader(false);
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        loading = false;
        showFooter(false);
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        return setNoMoreData(true);
    }

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
            footer.getView().setVisibility(noMoreData || loading ? VISIBLE : GONE);
        }
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    private void showHeader(boolean show) {
        if (header != null) {
            header.onRefreshing(show);
            header.getView().setVisibility(show ? VISIBLE : GONE);
        }
    }

    private void showFooter(boolean show) {
        if (footer != null) {
            footer.onLoading(show);
            footer.getView().setVisibility(show || noMoreData ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Refreshing starts as soon as the pull passes the touch slop, with no drag
                // distance to reach as in the library.
                if (dy > touchSlop && content != null && !content.canScrollVertically(-1)) {
                    return autoRefresh();
                }
                if (dy < -touchSlop && content != null && !content.canScrollVertically(1)) {
                    return autoLoadMore();
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
