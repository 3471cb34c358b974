/*
 * Extends FlowLayout with tags built from a TagAdapter and a set of selected positions. setAdapter
 * rebuilds every child and clears the selection. A tag click toggles its position when selection
 * is on and then reports to the listener, while selectPosition and cancelSelectPosition change the
 * selection from code. Selection shows through each child's selected state, which selected-state
 * drawables can reflect.
 */
package com.prinelio.chat.common.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * 标签流式布局：点击标签切换选中（setCanSelect(false) 时只通知点击，isSelect 为 false）
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent, boolean isSelect);
    }

    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;
    private boolean canSelect = true;
    /**
     * Positions, used as child indexes; setAdapter empties the set.
     */
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        selected.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(this, i, adapter.getItem(i));
            // A null view marks the adapter's extra-view slot, which gets no click handling and no
            // selection.
            if (view == null) {
                view = adapter.getExtraView();
                if (view == null) {
                    continue;
                }
                // A View can have only one parent, so it is detached first; this lets a later
                // setAdapter reuse the same extra view.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                addView(view);
                continue;
            }
            final int position = i;
            view.setOnClickListener(v -> {
                boolean isSelect = false;
                if (canSelect) {
                    // Toggle: the new state is the opposite of whether the position is already in
                    // the set.
                    isSelect = !selected.contains(position);
                    setSelected(position, isSelect);
                }
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, position, this, isSelect);
                }
            });
            addView(view);
        }
    }

    public void selectPosition(int position) {
        setSelected(position, true);
    }

    public void cancelSelectPosition(int position) {
        setSelected(position, false);
    }

    private void setSelected(int position, boolean isSelect) {
        // A position past the last child, or any call before an adapter is set, changes nothing.
        if (adapter == null || position >= getChildCount()) {
            return;
        }
        if (isSelect) {
            selected.add(position);
        } else {
            selected.remove(position);
        }
        getChildAt(position).setSelected(isSelect);
    }
}
