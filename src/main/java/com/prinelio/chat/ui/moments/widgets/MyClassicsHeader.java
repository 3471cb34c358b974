/*
 * Pull-to-refresh header for the SmartRefresh layout with one status text: the pulling text at
 * creation, the refreshing text while a refresh runs, and the finished text afterwards.
 */
package com.prinelio.chat.ui.moments.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinelio.chat.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 下拉刷新头部：一行提示文字
 */
public class MyClassicsHeader extends LinearLayout implements RefreshHeader {

    private final TextView titleText;
    /**
     * Translate by default; setSpinnerStyle returns this, so it can be chained after construction.
     */
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    public MyClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.refresh_padding);
        setPadding(0, padding, 0, padding);
        titleText = new TextView(context);
        titleText.setTextColor(getResources().getColor(R.color.black9));
        titleText.setText(R.string.refresh_header_pulling);
        addView(titleText);
    }

    public MyClassicsHeader setSpinnerStyle(SpinnerStyle style) {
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
    public void onRefreshing(boolean refreshing) {
        // This is the only state change handled, so the pulling text shows only until the first
        // refresh starts.
        titleText.setText(refreshing ? R.string.refresh_header_refreshing : R.string.refresh_header_finish);
    }
}
