/*
 * Hosts two OfficilalAppFragment pages in a ViewPager, with a PagerSlidingTabStrip attached to it.
 * Both pages get the group id from the "groupId" extra, which may be null. They differ only in
 * appType, 1 or 2, and title. The fragment uses appType to pick which list of the shared response
 * it shows, and the order of adding sets the page order.
 */
package com.prinelio.chat.ui.applet;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class OfficialAppActivity extends BaseActivity {
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.pageTabStrip)
    PagerSlidingTabStrip pageTabStrip;
    private AppletAdapter mAdapter;
    private String mGroupId;

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        mGroupId = getIntent().getStringExtra("groupId");
    }

    @Override
    protected void afterViews() {
        List<Fragment> fragments = new ArrayList<>();
        // The keys appType and mGroupId must match what the fragment reads in beforeViews.
        OfficilalAppFragment smallAppFragment = new OfficilalAppFragment();
        Bundle smallAppBundle = new Bundle();
        smallAppBundle.putInt("appType", 1);
        smallAppBundle.putString("mGroupId", mGroupId);
        smallAppBundle.putString("title", "小应用");
        smallAppFragment.setArguments(smallAppBundle);

        OfficilalAppFragment appFragment = new OfficilalAppFragment();
        Bundle appBundle = new Bundle();
        appBundle.putInt("appType", 2);
        appBundle.putString("title", "APP");
        appBundle.putString("mGroupId", mGroupId);
        appFragment.setArguments(appBundle);

        fragments.add(smallAppFragment);
        fragments.add(appFragment);
        viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragments));
        // The tab strip is attached only after the pager has its adapter.
        pageTabStrip.setViewPager(viewPager);
    }

    @Override
    protected int contentLayout() {
        return R.layout.act_official_app;
    }

}
