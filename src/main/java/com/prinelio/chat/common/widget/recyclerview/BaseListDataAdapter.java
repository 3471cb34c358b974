/*
 * Abstract RecyclerView adapter that keeps its items in one ArrayList and tracks a page counter
 * for paged loading. setData resets the list and counter, addData(List) appends a page and
 * advances the counter, and every change refreshes the whole list with notifyDataSetChanged.
 * Subclasses bind the view holders and may report taps through the optional click listener, which
 * stays null until set.
 */
package com.prinelio.chat.common.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * recyclerView数据基类
 */
public abstract class BaseListDataAdapter<T extends CommRecyclerViewHolder, M> extends RecyclerView.Adapter<T> {
    /**
     * Next page to request: setData puts it back to 1, and each addData(List) adds one, so after
     * setData(firstPage) it reads 2 and after one more page it reads 3.
     */
    protected int page = 1;
    protected ArrayList<M> mDatas = new ArrayList<>();
    protected OnClickItemListener mOnClickItemListener;

    public interface OnClickItemListener {
        void onClickItem(View v, int position);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        mOnClickItemListener = onClickItemListener;
    }

    /**
     * A null list clears the items and keeps page at 1; a non-null list clears and then goes
     * through addData(List), which moves page from 1 to 2.
     */
    public void setData(List<M> datas) {
        if (datas == null) {
            page = 1;
            mDatas.clear();
            notifyDataSetChanged();
        } else {
            mDatas.clear();
            page = 1;
            addData(datas);
        }
    }

    /**
     * Adding a single item leaves page unchanged, unlike the list overload.
     */
    public void addData(M bean) {
        mDatas.add(bean);
        notifyDataSetChanged();
    }


    public void addData(List<M> datas) {
        page++;
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public ArrayList<M> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Returns null instead of throwing when the list is empty or position is at or past its size,
     * for example position 5 with 5 items.
     */
    public M getPositionBean(int position) {
        if (mDatas != null && !mDatas.isEmpty() && mDatas.size() > position) {
            return mDatas.get(position);
        }

        return null;
    }

    public int getPage() {
        return page;
    }
}
