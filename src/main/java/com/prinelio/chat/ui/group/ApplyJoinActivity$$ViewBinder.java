/*
 * Binds the apply-join screen's views to ApplyJoinActivity fields by id and wires click handling
 * on the two action buttons. Each findRequiredView throws if its id is absent from source, so the
 * layout must contain all ten views.
 */
package com.prinelio.chat.ui.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;

public class ApplyJoinActivity$$ViewBinder<T extends ApplyJoinActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.portraitImageView, "field 'portraitImageView'");
    target.portraitImageView = finder.castView(view, R.id.portraitImageView, "field 'portraitImageView'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.genderImageView, "field 'genderImageView'");
    target.genderImageView = finder.castView(view, R.id.genderImageView, "field 'genderImageView'");
    view = finder.findRequiredView(source, R.id.nickyName, "field 'nickyName'");
    target.nickyName = finder.castView(view, R.id.nickyName, "field 'nickyName'");
    view = finder.findRequiredView(source, R.id.mobileTextView, "field 'mobileTextView'");
    target.mobileTextView = finder.castView(view, R.id.mobileTextView, "field 'mobileTextView'");
    view = finder.findRequiredView(source, R.id.tvMessage, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tvMessage, "field 'tvMessage'");
    view = finder.findRequiredView(source, R.id.tvMessageCount, "field 'tvMessageCount'");
    target.tvMessageCount = finder.castView(view, R.id.tvMessageCount, "field 'tvMessageCount'");
    // The description names both the field and the method, so an error for a missing view says
    // which binding needed it.
    view = finder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'cancel'");
    target.tvCancel = finder.castView(view, R.id.tvCancel, "field 'tvCancel'");
    // The debouncing listener drops a further click that arrives before it re-enables, so a quick
    // double tap runs cancel once. The handler calls target directly, which needs only package
    // access to the method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = finder.findRequiredView(source, R.id.tvSure, "field 'tvSure' and method 'sure'");
    target.tvSure = finder.castView(view, R.id.tvSure, "field 'tvSure'");
    // The same debouncing applies to sure, which the activity uses either to submit a request or
    // to approve one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sure();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutGeneral, "field 'layoutGeneral'");
    target.layoutGeneral = finder.castView(view, R.id.layoutGeneral, "field 'layoutGeneral'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field releases the views, so a finished activity does not keep its
    // layout reachable through these fields.
    target.portraitImageView = null;
    target.nameTextView = null;
    target.genderImageView = null;
    target.nickyName = null;
    target.mobileTextView = null;
    target.tvMessage = null;
    target.tvMessageCount = null;
    target.tvCancel = null;
    target.tvSure = null;
    target.layoutGeneral = null;
  }
}
