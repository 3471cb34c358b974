/*
 * Binds the required name EditText from the source onto the activity's nameEditText field.
 * Unbinding sets that field back to null so the activity stops referencing the view.
 */
package com.prinelio.chat.ui.group;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.prinelio.chat.R;

public class SetMyGroupNameActivity$$ViewBinder<T extends SetMyGroupNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nameEditText, "field 'nameEditText'");
    target.nameEditText = finder.castView(view, R.id.nameEditText, "field 'nameEditText'");
  }

  /**
   * Clears the only bound field. Only the view reference is dropped; the view itself is left
   * untouched.
   */
  @Override public void unbind(T target) {
    target.nameEditText = null;
  }
}
