/*
 * ButterKnife binder that looks up the activity's RecyclerView by id and stores it in the
 * activity's field on bind, then clears that field on unbind.
 */
package com.prinelio.chat.ui.group;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prinelio.chat.R;

public class ApplyJoinListActivity$$ViewBinder<T extends ApplyJoinListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is required, so binding fails if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.rvJoinManger, "field 'rvJoinManger'");
    target.rvJoinManger = finder.castView(view, R.id.rvJoinManger, "field 'rvJoinManger'");
  }

  @Override
  public void unbind(T target) {
    target.rvJoinManger = null;
  }
}
