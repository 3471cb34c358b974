/*
 * Connects GroupSendListActivity to its layout for ButterKnife. bind stores the required list view
 * in the activity and sends taps on the new-send button to onGroupSend through a debouncing
 * listener. unbind clears only the stored list reference.
 */
package com.prinelio.chat.ui.contact.groupsend;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;

public class GroupSendListActivity$$ViewBinder<T extends GroupSendListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvGroupSendList, "field 'rvGroupSendList'");
    target.rvGroupSendList = finder.castView(view, R.id.rvGroupSendList, "field 'rvGroupSendList'");
    // The button view is only given a listener and never stored, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.tvNewGroupSend, "method 'onGroupSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGroupSend(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rvGroupSendList = null;
  }
}
