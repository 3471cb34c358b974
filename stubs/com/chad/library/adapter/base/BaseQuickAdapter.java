/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's adapter, which no registry serves in the
 * package the app imports: the members the app calls, written from its callers. Rows come from
 * one layout, filled by convert; header views come first, and an empty view shows when there are
 * no rows.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Unlike the library, which puts all header views into one row and by default hides headers while
 * the empty view shows, this stub gives each header view its own row and keeps headers above the
 * empty view.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int TYPE_HEADER_BASE = 0x1000;
    private static final int TYPE_EMPTY = 0x2000;
    private static final int TYPE_ITEM = 0;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    private final int layoutResId;
    private final List<View> headers = new ArrayList<>();
    private View emptyView;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> items) {
        mData.addAll(items);
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    /**
     * Counts header views one by one, where the library counts its single header row and so gives
     * only 0 or 1; with several headers the two differ.
     */
    public int getHeaderLayoutCount() {
        return headers.size();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    void onChildClick(View view, int adapterPosition) {
        if (onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(this, view, adapterPosition - headers.size());
        }
    }

    private boolean showsEmpty() {
        return emptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        return headers.size() + (showsEmpty() ? 1 : mData.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER_BASE + position;
        }
        return showsEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view;
        if (viewType >= TYPE_EMPTY) {
            view = detach(emptyView);
        } else if (viewType >= TYPE_HEADER_BASE) {
            view = detach(headers.get(viewType - TYPE_HEADER_BASE));
            // as the library's header layout does, a header takes the list's full width
            ViewGroup.LayoutParams params = view.getLayoutParams();
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view = mLayoutInflater.inflate(layoutResId, parent, false);
        }
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        int index = position - headers.size();
        convert(holder, mData.get(index));
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(this, v, holder.getAdapterPosition() - headers.size()));
        }
    }
}
