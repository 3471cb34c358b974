/*
 * Base fragment for a letter-indexed contact list. afterViews wires the views, takes the adapter
 * from the subclass, registers this fragment for row clicks, runs initHeaderViewHolders, then
 * attaches the adapter. userInfoToUIUserInfo turns users into rows sorted by pinyin and grouped by
 * first letter, and the index bar callbacks show the touched letter and scroll to its group.
 */
package com.prinelio.chat.ui.contact;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.wildfirechat.model.UserInfo;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseFragment;
import com.prinelio.chat.common.widget.recyclerview.scroll.AdvertiseLinearLayoutManager;
import com.prinelio.chat.ui.contact.model.UIUserInfo;
import com.prinelio.chat.ui.manager.JumpManager;
import com.prinelio.chat.ui.utils.PinyinUtils;
import com.prinelio.chat.ui.widget.QuickIndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 联系人列表基类：按拼音首字母分组的列表，右侧字母条跳到对应分组；子类提供 adapter
 */
public abstract class BaseContactFragment extends BaseFragment implements ContactAdapter.OnContactClickListener,
        QuickIndexBar.OnLetterUpdateListener {
    protected RecyclerView contactRecyclerView;
    protected ContactAdapter contactAdapter;
    protected AdvertiseLinearLayoutManager linearLayoutManager;
    private TextView indexLetterTextView;

    @Override
    protected void beforeViews() {
    }

    @Override
    protected int contentLayout() {
        return R.layout.contact_fragment_contacts;
    }

    @Override
    protected void afterViews() {
        contactRecyclerView = rootView.findViewById(R.id.contactRecyclerView);
        indexLetterTextView = rootView.findViewById(R.id.indexLetterTextView);
        QuickIndexBar quickIndexBar = rootView.findViewById(R.id.quickIndexBar);
        quickIndexBar.setOnLetterUpdateListener(this);
        linearLayoutManager = new AdvertiseLinearLayoutManager(getActivity());
        contactRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created and given its click listener before initHeaderViewHolders runs
        // and is attached only after, so header setup sees a ready but unattached adapter.
        contactAdapter = onCreateContactAdapter();
        contactAdapter.setOnContactClickListener(this);
        initHeaderViewHolders();
        contactRecyclerView.setAdapter(contactAdapter);
    }

    protected abstract ContactAdapter onCreateContactAdapter();

    /**
     * 列表上方的固定行；默认没有
     */
    public void initHeaderViewHolders() {
    }

    /**
     * 默认打开联系人的详情页
     */
    @Override
    public void onContactClick(UIUserInfo contact) {
        JumpManager.gotoUserDetails(getActivity(), contact.getUserInfo(), contact.getUserInfo().friendOrigin);
    }

    /**
     * 按名字拼音排序并分组：字母开头的归到该字母，其他归到 "#" 并排在最后，每组第一个显示字母
     */
    protected List<UIUserInfo> userInfoToUIUserInfo(List<UserInfo> userInfos) {
        List<UIUserInfo> contacts = new ArrayList<>();
        if (userInfos == null) {
            return contacts;
        }
        for (UserInfo userInfo : userInfos) {
            UIUserInfo contact = new UIUserInfo(userInfo);
            // Display name first, then name; with neither, category and sort key stay empty, so
            // the row sorts first under an empty header.
            String name = TextUtils.isEmpty(userInfo.displayName) ? userInfo.name : userInfo.displayName;
            if (!TextUtils.isEmpty(name)) {
                String pinyin = PinyinUtils.getPinyin(name);
                // Only the first pinyin character decides the group, e.g. "li ming" gives "L" and
                // "3d" gives "#"; getPinyin must return at least one character here.
                String first = pinyin.substring(0, 1).toUpperCase();
                boolean letter = first.matches("[A-Z]");
                contact.setCategory(letter ? first : "#");
                // The "{" prefix sends "#" rows after every letter, as '{' follows both 'Z' and
                // 'z' in character order: "{3d" sorts after "zhou".
                contact.setSortName(letter ? pinyin : "{" + pinyin);
            }
            contacts.add(contact);
        }
        Collections.sort(contacts, (o1, o2) -> o1.getSortName().compareToIgnoreCase(o2.getSortName()));
        String lastCategory = null;
        for (UIUserInfo contact : contacts) {
            // A header shows when the category differs from the previous row's; lastCategory
            // starts null, so the first row always gets one.
            contact.setShowCategory(!contact.getCategory().equals(lastCategory));
            lastCategory = contact.getCategory();
        }
        return contacts;
    }

    @Override
    public void onLetterUpdate(String letter) {
        indexLetterTextView.setVisibility(View.VISIBLE);
        indexLetterTextView.setText(letter);
        // The up arrow and star entries of the index bar both scroll to the top.
        if ("\u2191".equals(letter) || "\u2606".equals(letter)) {
            contactRecyclerView.smoothScrollToPosition(0);
            return;
        }
        List<UIUserInfo> contacts = contactAdapter.getContacts();
        // Example: with groups A, C and # and letter B, the first row whose category is at least
        // "B" is the first C row; "#" rows never match a letter since '#' sorts below 'A', and
        // with no match the list stays put.
        for (int i = 0; i < contacts.size(); i++) {
            String category = contacts.get(i).getCategory();
            // "#" is the last group; a letter goes to its group, or the next one after it
            if ("#".equals(letter) ? "#".equals(category) : category.compareTo(letter) >= 0) {
                contactRecyclerView.smoothScrollToPosition(i);
                return;
            }
        }
    }

    @Override
    public void onTouchY(float y) {
    }

    @Override
    public void onLetterCancel() {
        indexLetterTextView.setVisibility(View.GONE);
    }
}
