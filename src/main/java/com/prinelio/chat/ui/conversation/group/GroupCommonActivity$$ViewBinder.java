/*
 * Wires the common-groups screen's two lists, search field and tip text to their views. The search
 * field gets a focus listener that forwards to onSearchEditTextFocusChange. The tip text gets a
 * click listener that calls hideSearchLayout. unbind nulls the four view fields but leaves the
 * listeners attached to the views.
 */
package com.prinelio.chat.ui.conversation.group;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;

public class GroupCommonActivity$$ViewBinder<T extends GroupCommonActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.user_select_recycler_view, "field 'mRecyclerView'"), R.id.user_select_recycler_view, "field 'mRecyclerView'");
        target.mSearchRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.user_select_search_recycler_view, "field 'mSearchRecyclerView'"), R.id.user_select_search_recycler_view, "field 'mSearchRecyclerView'");
        // One lookup serves both the field and its focus listener. The message names both
        // bindings, so a missing view points to everything that needs it.
        View view = (View) finder.findRequiredView(source, R.id.user_select_search_edit, "field 'mEditText' and method 'onSearchEditTextFocusChange'");
        target.mEditText = (EditText) finder.castView(view, R.id.user_select_search_edit, "field 'mEditText'");
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View focusedView, boolean hasFocus) {
                target.onSearchEditTextFocusChange(focusedView, hasFocus);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.user_select_search_tip_txt, "field 'mTipTxt' and method 'hideSearchLayout'");
        target.mTipTxt = (TextView) finder.castView(view, R.id.user_select_search_tip_txt, "field 'mTipTxt'");
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // previous one, so a burst of taps runs hideSearchLayout once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.hideSearchLayout();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mSearchRecyclerView = null;
        target.mEditText = null;
        target.mTipTxt = null;
    }
}
