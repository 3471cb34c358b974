/*
 * Keeps the Context an item holder was made with and finds item views by id.
 */
package com.prinelio.chat.common.widget.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项 ViewHolder 基类：持有 Context，并按 id 查找子 View
 */
public class CommRecyclerViewHolder extends RecyclerView.ViewHolder {

    private final Context context;

    public CommRecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // The caller's target type drives the cast, so a wrong type throws ClassCastException at
        // the call; a missing id gives null.
        return (T) itemView.findViewById(id);
    }
}
