/*
 * Looks up the three views of the group applet list screen in the given source, stores them in the
 * activity's fields, and routes taps on the failure text through a debouncing listener to the
 * activity's public loadApplet(View). unbind clears the same three fields.
 */
package com.prinelio.chat.ui.applet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;

public class GroupSystemAppletListActivity$$ViewBinder<T extends GroupSystemAppletListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the description string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.rvGroupAppletList, "field 'rvGroupAppletList'");
    target.rvGroupAppletList = finder.castView(view, R.id.rvGroupAppletList, "field 'rvGroupAppletList'");
    view = finder.findRequiredView(source, R.id.pbAppletLoading, "field 'pbAppletLoading'");
    target.pbAppletLoading = view;
    view = finder.findRequiredView(source, R.id.tvAppletLoadFail, "field 'tvAppletLoadFail' and method 'loadApplet'");
    target.tvAppletLoadFail = finder.castView(view, R.id.tvAppletLoadFail, "field 'tvAppletLoadFail'");
    // The listener goes on the found failure-text view itself, so every accepted tap reruns the
    // load; debouncing suppresses rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.loadApplet(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener stays attached to the view.
    target.rvGroupAppletList = null;
    target.pbAppletLoading = null;
    target.tvAppletLoadFail = null;
  }
}
