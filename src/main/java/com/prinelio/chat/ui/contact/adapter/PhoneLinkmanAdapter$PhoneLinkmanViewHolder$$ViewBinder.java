/*
 * Binds the five views of a phone contact row to the holder's fields by resource id, and clears
 * those fields again on unbind.
 */
package com.prinelio.chat.ui.contact.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinelio.chat.R;

public class PhoneLinkmanAdapter$PhoneLinkmanViewHolder$$ViewBinder<T extends PhoneLinkmanAdapter.PhoneLinkmanViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with a message naming the field, when the row layout has no view
    // with this id; castView does the same when the view has another type.
    view = finder.findRequiredView(source, R.id.categoryTextView, "field 'categoryTextView'");
    target.categoryTextView = (TextView) finder.castView(view, R.id.categoryTextView, "field 'categoryTextView'");
    view = finder.findRequiredView(source, R.id.portraitImageView, "field 'portraitImageView'");
    target.portraitImageView = (ImageView) finder.castView(view, R.id.portraitImageView, "field 'portraitImageView'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = (TextView) finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.numberTextView, "field 'numberTextView'");
    target.numberTextView = (TextView) finder.castView(view, R.id.numberTextView, "field 'numberTextView'");
    view = finder.findRequiredView(source, R.id.requestTxt, "field 'requestTxt'");
    target.requestTxt = (TextView) finder.castView(view, R.id.requestTxt, "field 'requestTxt'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row's views.
    target.categoryTextView = null;
    target.portraitImageView = null;
    target.nameTextView = null;
    target.numberTextView = null;
    target.requestTxt = null;
  }
}
