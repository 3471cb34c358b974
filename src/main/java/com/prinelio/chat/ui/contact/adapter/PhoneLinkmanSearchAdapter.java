/*
 * Search results reuse the base row binding with headers forced off through super(true), then
 * redraw the name and number through TextHighLight with the current search term.
 */
package com.prinelio.chat.ui.contact.adapter;

import androidx.annotation.NonNull;

import com.prinelio.chat.common.widget.recyclerview.CommRecyclerViewHolder;
import com.prinelio.chat.helper.filter.TextHighLight;
import com.prinelio.chat.ui.contact.model.ShowPhoneLinkmanBean;

/**
 * 手机联系人搜索结果：不分组，名字和号码中的搜索词高亮
 */
public class PhoneLinkmanSearchAdapter extends PhoneLinkmanAdapter {
    /**
     * Starts as "" until setSearchContent is called.
     */
    private String searchContent = "";

    public PhoneLinkmanSearchAdapter() {
        super(true);
    }

    /**
     * Takes effect only on rows bound after this call; rows already on screen keep their old
     * highlighting until rebound.
     */
    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    @Override
    public void onBindViewHolder(@NonNull CommRecyclerViewHolder holder, int position) {
        // super runs first so the highlighted text replaces the plain text the base class set.
        super.onBindViewHolder(holder, position);
        ShowPhoneLinkmanBean linkmanBean = mDatas.get(position);
        PhoneLinkmanViewHolder viewHolder = (PhoneLinkmanViewHolder) holder;
        TextHighLight.matcherSearchContent(viewHolder.nameTextView, linkmanBean.getName(), searchContent);
        TextHighLight.matcherSearchContent(viewHolder.numberTextView, linkmanBean.getPhone(), searchContent);
    }
}
