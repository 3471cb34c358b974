/*
 * Pager adapter over a fixed list: page i shows fragment i, and its title comes from that
 * fragment's arguments.
 */
package com.prinelio.chat.ui.applet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 一页一个 Fragment, 页标题取自 Fragment 参数 "title"
 */
public class FragmentPageAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;

    public FragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is stored, not copied, so later edits need notifyDataSetChanged.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each fragment needs arguments set: without any, getArguments is null and this throws; a
        // missing "title" gives a null title.
        return mFragments.get(position).getArguments().getString("title");
    }
}
