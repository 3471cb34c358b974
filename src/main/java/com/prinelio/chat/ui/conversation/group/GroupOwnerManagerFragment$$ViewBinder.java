/*
 * Wires the views of a GroupOwnerManagerFragment: bind looks up each view by id in source, stores
 * four of them in the fragment's fields and attaches click listeners that call the fragment's
 * handlers, while unbind clears those four fields. The two switches get no listener here; the
 * fragment adds its own. bind must run before the fragment uses any of these fields or handlers.
 */
package com.prinelio.chat.ui.conversation.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;

public class GroupOwnerManagerFragment$$ViewBinder<T extends GroupOwnerManagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.allMuteSwitchButton, "field 'allMuteSwitchButton'");
    target.allMuteSwitchButton = finder.castView(view, R.id.allMuteSwitchButton, "field 'allMuteSwitchButton'");
    view = finder.findRequiredView(source, R.id.notAddSwitchButton, "field 'notAddSwitchButton'");
    target.notAddSwitchButton = finder.castView(view, R.id.notAddSwitchButton, "field 'notAddSwitchButton'");
    // This one view is both a field and a click target, so it is cast and stored and then given a
    // listener that calls groupAddMode.
    view = finder.findRequiredView(source, R.id.groupAddModeOptionItemView, "field 'groupAddModeOptionItemView' and method 'groupAddMode'");
    target.groupAddModeOptionItemView = finder.castView(view, R.id.groupAddModeOptionItemView, "field 'groupAddModeOptionItemView'");
    // A DebouncingOnClickListener ignores a second click that arrives right after the first, so a
    // double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupAddMode();
      }
    });
    view = finder.findRequiredView(source, R.id.groupAutoFriendOptionItemView, "field 'groupAutoFriendOptionItemView' and method 'autoAddFriend'");
    target.groupAutoFriendOptionItemView = finder.castView(view, R.id.groupAutoFriendOptionItemView, "field 'groupAutoFriendOptionItemView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autoAddFriend();
      }
    });
    // The manager and transfer items are only click targets, so they are looked up but not kept in
    // a field.
    view = finder.findRequiredView(source, R.id.groupManagerOptionItemView, "method 'groupManager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupManager();
      }
    });
    view = finder.findRequiredView(source, R.id.groupTransferOptionItemView, "method 'transferGroup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.transferGroup();
      }
    });
  }

  /**
   * Clears just the four stored fields; the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.allMuteSwitchButton = null;
    target.notAddSwitchButton = null;
    target.groupAddModeOptionItemView = null;
    target.groupAutoFriendOptionItemView = null;
  }
}
