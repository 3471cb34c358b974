/*
 * On bind, finds the required notificationContainerLayout view in source, casts it and stores it
 * in the target holder's containerLayout field; unbind sets that field back to null so the holder
 * no longer references the view.
 */
package com.prinelio.chat.ui.conversationlist.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.prinelio.chat.R;

public class StatusNotificationContainerViewHolder$$ViewBinder<T extends StatusNotificationContainerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notificationContainerLayout, "field 'containerLayout'");
    target.containerLayout = finder.castView(view, R.id.notificationContainerLayout, "field 'containerLayout'");
  }

  @Override
  public void unbind(T target) {
    target.containerLayout = null;
  }
}
