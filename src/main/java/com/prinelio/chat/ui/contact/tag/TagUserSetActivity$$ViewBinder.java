/*
 * Connects TagUserSetActivity's two TagFlowLayout fields to their views in bind, and clears them
 * in unbind.
 */
package com.prinelio.chat.ui.contact.tag;

import android.view.View;

import butterknife.ButterKnife;

import com.prinelio.chat.R;
import com.prinelio.chat.common.widget.flowlayout.TagFlowLayout;

public class TagUserSetActivity$$ViewBinder<T extends TagUserSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // source, and castView converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.flowLayout, "field 'flowLayout'");
    target.flowLayout = finder.castView(view, R.id.flowLayout, "field 'flowLayout'");
    view = finder.findRequiredView(source, R.id.selectFlowLayout, "field 'selectFlowLayout'");
    target.selectFlowLayout = finder.castView(view, R.id.selectFlowLayout, "field 'selectFlowLayout'");
  }

  @Override
  public void unbind(T target) {
    target.flowLayout = null;
    target.selectFlowLayout = null;
  }
}
