/*
 * Sets up the checkbox of a CheckableContactViewHolder on top of the contact row fields that the
 * parent binder sets up, and clears it again on unbind. Both methods call super first, so the
 * inherited fields are bound and cleared together with this one.
 */
package com.prinelio.chat.ui.contact.pick.viewholder;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.prinelio.chat.R;
import com.prinelio.chat.ui.contact.viewholder.ContactViewHolder$$ViewBinder;

public class CheckableContactViewHolder$$ViewBinder<T extends CheckableContactViewHolder> extends ContactViewHolder$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        // If the layout has no view with R.id.checkbox, findRequiredView throws rather than
        // leaving the field null.
        target.checkBox = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.checkbox, "field 'checkBox'"), R.id.checkbox, "field 'checkBox'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.checkBox = null;
    }
}
