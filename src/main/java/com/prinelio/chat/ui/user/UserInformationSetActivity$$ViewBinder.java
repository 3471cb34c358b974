/*
 * Connects the user settings screen's views to the activity. bind stores the switch view in the
 * target's silentSwitchButton field. It attaches debounced click listeners that pass taps on four
 * option views to the matching handler methods on the target. Every id is looked up as required,
 * so the inflated layout must contain all of them. unbind clears only the field; the click
 * listeners stay on the views.
 */
package com.prinelio.chat.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;

public class UserInformationSetActivity$$ViewBinder<T extends UserInformationSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.silentSwitchButton, "field 'silentSwitchButton'");
    // castView converts the found view to the field's declared type, SwitchButton.
    target.silentSwitchButton = finder.castView(view, R.id.silentSwitchButton, "field 'silentSwitchButton'");
    view = finder.findRequiredView(source, R.id.aliasInformationOptionItemView, "method 'aliasClick'");
    // The debounced listener drops a repeat tap that arrives before the previous one has been
    // handled, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aliasClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shareInformationOptionItemView, "method 'shareBusinessClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareBusinessClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.complainInformationOptionItemView, "method 'complainClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complainClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvDeleteInformation, "method 'deleteClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the bound field is reset; the anonymous listeners still reference the target until the
    // views themselves are released.
    target.silentSwitchButton = null;
  }
}
