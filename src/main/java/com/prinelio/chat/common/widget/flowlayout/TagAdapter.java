/*
 * Holds the tag data for TagFlowLayout, which calls getView once per position when the adapter is
 * set. A null list becomes an empty one; a given list is stored as passed.
 */
package com.prinelio.chat.common.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * TagFlowLayout 的数据：每项一个标签 View；可带一个排在最后的额外 View（如输入框）
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    private final View extraView;

    public TagAdapter(List<T> datas) {
        this(datas, null);
    }

    public TagAdapter(List<T> datas, View extraView) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        this.extraView = extraView;
    }

    public int getCount() {
        // Example: three items plus an extra view give 4.
        return datas.size() + (extraView == null ? 0 : 1);
    }

    /**
     * 额外 View 的位置为 null
     */
    public T getItem(int position) {
        return position < datas.size() ? datas.get(position) : null;
    }

    public View getExtraView() {
        return extraView;
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
