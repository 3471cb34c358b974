/*
 * Wires the add-mode screen to its layout. It binds the three checkbox image fields of the
 * activity, and sends clicks on the three option rows to the activity's selectMode through
 * debouncing listeners. unbind clears only the image fields and leaves the row listeners attached.
 */
package com.prinelio.chat.ui.conversation.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;

public class GroupManageAddModeActivity$$ViewBinder<T extends com.prinelio.chat.ui.conversation.group.GroupManageAddModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws if the id is absent from the inflated layout, so each of these ids
    // must exist in the activity's layout.
    target.ivAllAddGroupMode = finder.castView((View) finder.findRequiredView(source, R.id.ivAllAddGroupMode, "field 'ivAllAddGroupMode'"), R.id.ivAllAddGroupMode, "field 'ivAllAddGroupMode'");
    target.ivManageAddGroupMode = finder.castView((View) finder.findRequiredView(source, R.id.ivManageAddGroupMode, "field 'ivManageAddGroupMode'"), R.id.ivManageAddGroupMode, "field 'ivManageAddGroupMode'");
    target.ivNoneAddGroupMode = finder.castView((View) finder.findRequiredView(source, R.id.ivNoneAddGroupMode, "field 'ivNoneAddGroupMode'"), R.id.ivNoneAddGroupMode, "field 'ivNoneAddGroupMode'");
    View view;
    // All three rows share one handler; selectMode tells them apart by the clicked view's id.
    view = (View) finder.findRequiredView(source, R.id.llAllAddGroupMode, "method 'selectMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMode(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.llManageAddGroupMode, "method 'selectMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMode(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.llNoneAddGroupMode, "method 'selectMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMode(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the image fields are nulled, because the rows were never stored on the target.
    target.ivAllAddGroupMode = null;
    target.ivManageAddGroupMode = null;
    target.ivNoneAddGroupMode = null;
  }
}
