/*
 * Fills a user-row holder's fields from the row view. It finds each child by layout id, casts it
 * to the field's type and assigns it. bind must be given the inflated row, and the holder's
 * constructor passes it that row. unbind nulls every field that bind set.
 */
package com.prinelio.chat.ui.conversation;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinelio.chat.R;

public class BaseUserSelectActivity$UserSelectAdapter$UserSelectViewHolder$$ViewBinder<T extends BaseUserSelectActivity.UserSelectAdapter.UserSelectViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.categoryTextView, "field 'categoryTextView'");
    target.categoryTextView = (TextView) finder.castView(view, R.id.categoryTextView, "field 'categoryTextView'");
    view = finder.findRequiredView(source, R.id.portraitImageView, "field 'portraitImageView'");
    target.portraitImageView = (ImageView) finder.castView(view, R.id.portraitImageView, "field 'portraitImageView'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = (TextView) finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = (CheckBox) finder.castView(view, R.id.checkbox, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.dividerLine, "field 'dividerLine'");
    // The two divider lines stay plain View references with no cast, because the adapter only
    // switches their visibility.
    target.dividerLine = view;
    view = finder.findRequiredView(source, R.id.checkDividerLine, "field 'checkDividerLine'");
    target.checkDividerLine = view;
  }

  @Override
  public void unbind(T target) {
    // Clearing all six fields mirrors bind exactly, so no field keeps a row view after unbinding.
    target.categoryTextView = null;
    target.portraitImageView = null;
    target.nameTextView = null;
    target.checkbox = null;
    target.dividerLine = null;
    target.checkDividerLine = null;
  }
}
