/*
 * Base adapter for one level of an area picker: each row shows the item's name, an arrow when the
 * subclass reports a next level, and a check when the item's code equals the selected one.
 */
package com.prinelio.chat.ui.area.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.chat.R;
import com.prinelio.chat.ui.area.item.AreaItem;

/**
 * 地区列表：名字，有下一级时显示箭头，选中的（setCode）显示勾
 */
public abstract class AreaAdapter<T extends AreaItem> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Empty by default, so no row is checked until setCode is called.
     */
    private String code = "";

    public AreaAdapter() {
        super(R.layout.item_area_picker);
    }

    public void setCode(String code) {
        this.code = code;
    }

    protected abstract boolean hasNextLevel(T item);

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        helper.setText(R.id.tvAreaName, item.name);
        helper.getView(R.id.ivAreaArrow).setVisibility(hasNextLevel(item) ? View.VISIBLE : View.GONE);
        // item.code must be non-null here; a null selected code just means no row matches.
        helper.getView(R.id.ivAreaSelected).setVisibility(item.code.equals(code) ? View.VISIBLE : View.GONE);
    }
}
