/*
 * Binds the auto-add-friend screen's switch and member list to their views. bind looks up each
 * view by id and casts it to the field's type. If a view is absent, the lookup fails with the
 * quoted field name.
 */
package com.prinelio.chat.ui.conversation.group;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.kyleduo.switchbutton.SwitchButton;
import com.prinelio.chat.R;

public class GroupAutoAddFriendActivity$$ViewBinder<T extends GroupAutoAddFriendActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mSwitchButton = (SwitchButton) finder.castView((View) finder.findRequiredView(source, R.id.group_auto_add_friend_button, "field 'mSwitchButton'"), R.id.group_auto_add_friend_button, "field 'mSwitchButton'");
        target.rvGroupAutoFriend = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rvGroupAutoFriend, "field 'rvGroupAutoFriend'"), R.id.rvGroupAutoFriend, "field 'rvGroupAutoFriend'");
    }

    @Override
    public void unbind(T target) {
        // unbind nulls both fields, so the activity drops its references to the views.
        target.mSwitchButton = null;
        target.rvGroupAutoFriend = null;
    }
}
