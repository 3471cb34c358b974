/*
 * ButterKnife binder for ChangeMyLocationActivity: it binds locationEditText, routes the view's
 * text changes to the activity's inputNewLocation method, and clears the field on unbind.
 */
package com.prinelio.chat.ui.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinelio.chat.R;

public class ChangeMyLocationActivity$$ViewBinder<T extends ChangeMyLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the inputNewLocation callback, which is why the description
    // names both.
    view = finder.findRequiredView(source, R.id.locationEditText, "field 'locationEditText' and method 'inputNewLocation'");
    target.locationEditText = finder.castView(view, R.id.locationEditText, "field 'locationEditText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.inputNewLocation(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field is cleared; the watcher added in bind stays on the view.
    target.locationEditText = null;
  }
}
