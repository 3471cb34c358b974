/*
 * Binds the manager list container, the add-manager row and the count label. It also sends
 * debounced clicks on the add row to addManagerMember. unbind nulls all three fields.
 */
package com.prinelio.chat.ui.conversation.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;

public class GroupManagerMemberActivity$$ViewBinder<T extends com.prinelio.chat.ui.conversation.group.GroupManagerMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.llGroupManager = finder.castView((View) finder.findRequiredView(source, R.id.llGroupManager, "field 'llGroupManager'"), R.id.llGroupManager, "field 'llGroupManager'");
    View view;
    // The add row is both a field and a click target, so a single lookup serves the cast and the
    // listener.
    view = (View) finder.findRequiredView(source, R.id.llAddGroupManager, "field 'llAddGroupManager' and method 'addManagerMember'");
    target.llAddGroupManager = finder.castView(view, R.id.llAddGroupManager, "field 'llAddGroupManager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addManagerMember();
      }
    });
    target.tvCountGroupManager = finder.castView((View) finder.findRequiredView(source, R.id.tvCountGroupManager, "field 'tvCountGroupManager'"), R.id.tvCountGroupManager, "field 'tvCountGroupManager'");
  }

  @Override
  public void unbind(T target) {
    target.llGroupManager = null;
    target.llAddGroupManager = null;
    target.tvCountGroupManager = null;
  }
}
