/*
 * Binds GroupSendSelectManActivity's views for ButterKnife on top of the base user-select binder.
 * bind stores tvNext and sends its taps to next through a debouncing listener. unbind clears the
 * base fields, then tvNext.
 */
package com.prinelio.chat.ui.contact.groupsend;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;
import com.prinelio.chat.ui.conversation.BaseUserSelectActivity$$ViewBinder;

public class GroupSendSelectManActivity$$ViewBinder<T extends GroupSendSelectManActivity> extends BaseUserSelectActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so that the inherited views are bound before this subclass adds
    // its own.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'next'");
    target.tvNext = finder.castView(view, R.id.tvNext, "field 'tvNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.tvNext = null;
  }
}
