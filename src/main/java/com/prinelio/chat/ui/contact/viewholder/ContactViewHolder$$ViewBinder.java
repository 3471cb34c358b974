/*
 * Binds the three row views of a ContactViewHolder by id and clears them again on unbind. bind
 * looks up each required view in the source, casts it to the field's type and writes it straight
 * into the holder's package-private fields. It must therefore live in the same package as the
 * holder.
 */
package com.prinelio.chat.ui.contact.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinelio.chat.R;

public class ContactViewHolder$$ViewBinder<T extends ContactViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of the wrong type makes bind fail, with the field name in the error
    // message.
    view = finder.findRequiredView(source, R.id.categoryTextView, "field 'categoryTextView'");
    target.categoryTextView = (TextView) finder.castView(view, R.id.categoryTextView, "field 'categoryTextView'");
    view = finder.findRequiredView(source, R.id.portraitImageView, "field 'portraitImageView'");
    target.portraitImageView = (ImageView) finder.castView(view, R.id.portraitImageView, "field 'portraitImageView'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = (TextView) finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row views.
    target.categoryTextView = null;
    target.portraitImageView = null;
    target.nameTextView = null;
  }
}
