/*
 * Binds TagNewCreateActivity's views. It finds the tag name field and the member count text by id
 * and casts them into the activity's fields. It also routes clicks on the add-member row to
 * addMember through a debouncing listener. unbind nulls only the two fields; the listener stays on
 * its view.
 */
package com.prinelio.chat.ui.contact.tag;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;

public class TagNewCreateActivity$$ViewBinder<T extends TagNewCreateActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.etCreateTag = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.etCreateTag, "field 'etCreateTag'"), R.id.etCreateTag, "field 'etCreateTag'");
        target.tvMemberCreateTag = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvMemberCreateTag, "field 'tvMemberCreateTag'"), R.id.tvMemberCreateTag, "field 'tvMemberCreateTag'");
        ((View) finder.findRequiredView(source, R.id.llAddCreateTag, "method 'addMember'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view0) {
                // Debouncing ignores quick repeat taps, so the member picker is not launched twice
                // for one double tap.
                target.addMember(view0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.etCreateTag = null;
        target.tvMemberCreateTag = null;
    }
}
