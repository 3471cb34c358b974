/*
 * Binds TagListActivity's views. It finds the empty-state text and the tag RecyclerView by id,
 * casts them into the activity's fields, and routes clicks on the add row to createTag through a
 * debouncing listener. unbind only nulls the two fields; the click listener stays attached to its
 * view.
 */
package com.prinelio.chat.ui.contact.tag;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;

public class TagListActivity$$ViewBinder<T extends TagListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tvTagNotExist = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvTagNotExist, "field 'tvTagNotExist'"), R.id.tvTagNotExist, "field 'tvTagNotExist'");
        target.rvTagList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rvTagList, "field 'rvTagList'"), R.id.rvTagList, "field 'rvTagList'");
        ((View) finder.findRequiredView(source, R.id.llTagAdd, "method 'createTag'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view0) {
                // The debouncing listener ignores rapid repeat taps, so createTag is not started
                // twice by a double tap.
                target.createTag(view0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvTagNotExist = null;
        target.rvTagList = null;
    }
}
