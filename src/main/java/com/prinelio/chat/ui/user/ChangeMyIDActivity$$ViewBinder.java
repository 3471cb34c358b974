/*
 * Wires the nameEditText view from the layout into a ChangeMyIDActivity for ButterKnife; bind
 * looks the view up and assigns it, and unbind clears the field again.
 */
package com.prinelio.chat.ui.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.prinelio.chat.R;

public class ChangeMyIDActivity$$ViewBinder<T extends ChangeMyIDActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nameEditText, "field 'nameEditText'");
    target.nameEditText = finder.castView(view, R.id.nameEditText, "field 'nameEditText'");
  }

  @Override
  public void unbind(T target) {
    target.nameEditText = null;
  }
}
