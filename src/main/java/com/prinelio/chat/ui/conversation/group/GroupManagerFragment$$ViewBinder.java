/*
 * Binds the fragment's two switch fields from its layout and nulls them on unbind. It attaches no
 * listeners, so the fragment adds its own change listeners after the views exist.
 */
package com.prinelio.chat.ui.conversation.group;

import android.view.View;

import butterknife.ButterKnife;

import com.prinelio.chat.R;

public class GroupManagerFragment$$ViewBinder<T extends com.prinelio.chat.ui.conversation.group.GroupManagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when either id is missing from the layout.
    target.allMuteSwitchButton = finder.castView((View) finder.findRequiredView(source, R.id.allMuteSwitchButton, "field 'allMuteSwitchButton'"), R.id.allMuteSwitchButton, "field 'allMuteSwitchButton'");
    target.notAddSwitchButton = finder.castView((View) finder.findRequiredView(source, R.id.notAddSwitchButton, "field 'notAddSwitchButton'"), R.id.notAddSwitchButton, "field 'notAddSwitchButton'");
  }

  @Override
  public void unbind(T target) {
    target.allMuteSwitchButton = null;
    target.notAddSwitchButton = null;
  }
}
