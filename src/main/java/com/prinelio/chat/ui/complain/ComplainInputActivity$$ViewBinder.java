/*
 * Connects the complaint screen's list, text input and reason label to views in its layout: bind
 * looks up each required id in the source, casts the view and stores it in the matching target
 * field, and unbind sets those three fields back to null.
 */
package com.prinelio.chat.ui.complain;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prinelio.chat.R;

public class ComplainInputActivity$$ViewBinder<T extends com.prinelio.chat.ui.complain.ComplainInputActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.etComplaint, "field 'etComplaint'");
    target.etComplaint = finder.castView(view, R.id.etComplaint, "field 'etComplaint'");
    view = finder.findRequiredView(source, R.id.tvType, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tvType, "field 'tvType'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.etComplaint = null;
    target.tvType = null;
  }
}
