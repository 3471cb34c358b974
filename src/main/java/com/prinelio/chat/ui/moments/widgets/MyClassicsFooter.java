/*
 * Load-more footer for the SmartRefresh layout that shows one status text. Once no-more-data is
 * set, loading updates stop changing the text until the flag is cleared.
 */
package com.prinelio.chat.ui.moments.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinelio.chat.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 上拉加载底部：加载中，或已无更多
 */
public class MyClassicsFooter extends LinearLayout implements RefreshFooter {

    private final TextView titleText;
    /**
     * Translate by default; setSpinnerStyle returns this, so it can be chained after the
     * constructor.
     */
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    private boolean noMoreData;

    public MyClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.refresh_padding);
        setPadding(0, padding, 0, padding);
        titleText = new TextView(context);
        titleText.setTextColor(getResources().getColor(R.color.black9));
        titleText.setText(R.string.refresh_footer_loading);
        addView(titleText);
    }

    public MyClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public void onLoading(boolean loading) {
        // While noMoreData is set, the nothing-more text stays, so a finishing load cannot
        // overwrite it.
        if (!noMoreData) {
            titleText.setText(loading ? R.string.refresh_footer_loading : R.string.refresh_footer_finish);
        }
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        // Clearing the flag shows the finished text, not the loading one.
        titleText.setText(noMoreData ? R.string.refresh_footer_nothing : R.string.refresh_footer_finish);
    }
}
