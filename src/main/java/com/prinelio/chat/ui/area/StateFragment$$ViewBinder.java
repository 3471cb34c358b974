/*
 * Binds StateFragment's recyclerView field to the view with id R.id.recyclerView in the given
 * source, and releases it again.
 */
package com.prinelio.chat.ui.area;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prinelio.chat.R;

public class StateFragment$$ViewBinder<T extends StateFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails rather than returning null when the id is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * Nulls the field so the fragment drops its reference to the view.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
