/*
 * Connects the system-user fragment's views to its fields and forwards debounced taps on
 * chatLayout to chat(). Four views are looked up as required ids, and unbind sets all four fields
 * back to null.
 */
package com.prinelio.chat.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;

public class UserSystemInfoFragment$$ViewBinder<T extends UserSystemInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvFunction, "field 'tvFunction'");
    target.tvFunction = finder.castView(view, R.id.tvFunction, "field 'tvFunction'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.portraitImageView, "field 'portraitImageView'");
    target.portraitImageView = finder.castView(view, R.id.portraitImageView, "field 'portraitImageView'");
    view = finder.findRequiredView(source, R.id.user_info_bottom_layout, "field 'bottomLayout'");
    // The field's type is plain View, so the found view is assigned directly without a castView
    // step.
    target.bottomLayout = view;
    view = finder.findRequiredView(source, R.id.chatLayout, "method 'chat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chat();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvFunction = null;
    target.nameTextView = null;
    target.portraitImageView = null;
    target.bottomLayout = null;
  }
}
