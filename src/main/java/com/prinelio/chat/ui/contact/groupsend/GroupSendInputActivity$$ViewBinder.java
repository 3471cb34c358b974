/*
 * Binds the recipient count, recipient list, root layout and input panel of the group send screen
 * to the activity's fields, and clears them on unbind.
 */
package com.prinelio.chat.ui.contact.groupsend;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinelio.chat.R;
import com.prinelio.chat.ui.conversation.ConversationInputPanel;
import com.prinelio.chat.ui.widget.InputAwareLayout;

public class GroupSendInputActivity$$ViewBinder<T extends GroupSendInputActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvFriendCount, "field 'tvFriendCount'");
    target.tvFriendCount = (TextView) finder.castView(view, R.id.tvFriendCount, "field 'tvFriendCount'");
    view = finder.findRequiredView(source, R.id.tvFriend, "field 'tvFriend'");
    target.tvFriend = (TextView) finder.castView(view, R.id.tvFriend, "field 'tvFriend'");
    view = finder.findRequiredView(source, R.id.rootLinearLayout, "field 'rootLinearLayout'");
    target.rootLinearLayout = (InputAwareLayout) finder.castView(view, R.id.rootLinearLayout, "field 'rootLinearLayout'");
    // The field inputPanel is bound to id inputPanelFrameLayout, so the id and the field name
    // differ.
    view = finder.findRequiredView(source, R.id.inputPanelFrameLayout, "field 'inputPanel'");
    target.inputPanel = (ConversationInputPanel) finder.castView(view, R.id.inputPanelFrameLayout, "field 'inputPanel'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to its views.
    target.tvFriendCount = null;
    target.tvFriend = null;
    target.rootLinearLayout = null;
    target.inputPanel = null;
  }
}
