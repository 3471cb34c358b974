/*
 * Wires the about screen's info text view: bind looks it up as a required view in the given source
 * through the ButterKnife finder, casts it and stores it on the target, and unbind clears that
 * field again.
 */
package com.prinelio.chat.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinelio.chat.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.infoTextView, "field 'infoTextView'");
    target.infoTextView = finder.castView(view, R.id.infoTextView, "field 'infoTextView'");
  }

  @Override
  public void unbind(T target) {
    target.infoTextView = null;
  }
}
