/*
 * Builds a row of equal-width text tabs from a ViewPager's page titles and keeps the highlighted
 * tab in step with the pager. A tab click moves the pager, and the pager's page-change callback
 * then calls select, so clicks and swipes end in the same highlight.
 */
package com.prinelio.chat.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prinelio.chat.R;

/**
 * ViewPager 的标签栏: 每页一个标签(页标题), 点击切页, 当前页高亮
 */
public class PagerSlidingTabStrip extends LinearLayout {

    private ViewPager mViewPager;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The pager must already have its adapter, since the tab count and titles come from it. Tabs
     * are built only here, so they reflect the adapter as it is at this call.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_normal));
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // onPageSelected does not fire for the page already showing, so the starting tab is
        // highlighted directly.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(ContextCompat.getColor(getContext(), i == position ? R.color.text_theme_color : R.color.black6));
        }
    }
}
