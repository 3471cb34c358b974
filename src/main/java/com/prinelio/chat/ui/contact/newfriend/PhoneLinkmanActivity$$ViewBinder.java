/*
 * Connects PhoneLinkmanActivity to its layout. bind looks up the two lists, the search box and the
 * tip text by id and stores each in the target's matching field. It also routes the box's focus
 * changes and the tip's clicks to the activity's handlers, and unbind later drops the field
 * references.
 */
package com.prinelio.chat.ui.contact.newfriend;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;

public class PhoneLinkmanActivity$$ViewBinder<T extends PhoneLinkmanActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when an id is absent, so all four views
    // must exist in the source layout.
    view = finder.findRequiredView(source, R.id.phone_linkman_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.phone_linkman_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.phone_linkman_search_recycler_view, "field 'mSearchRecyclerView'");
    target.mSearchRecyclerView = (RecyclerView) finder.castView(view, R.id.phone_linkman_search_recycler_view, "field 'mSearchRecyclerView'");
    view = finder.findRequiredView(source, R.id.phone_linkman_search_edit, "field 'mEditText' and method 'onSearchEditTextFocusChange'");
    target.mEditText = (EditText) finder.castView(view, R.id.phone_linkman_search_edit, "field 'mEditText'");
    ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onSearchEditTextFocusChange(v, hasFocus);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_linkman_search_tip_txt, "field 'mTipTxt' and method 'hideSearchLayout'");
    target.mTipTxt = (TextView) finder.castView(view, R.id.phone_linkman_search_tip_txt, "field 'mTipTxt'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.hideSearchLayout();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the focus and click listeners set in bind stay on the
    // views.
    target.mRecyclerView = null;
    target.mSearchRecyclerView = null;
    target.mEditText = null;
    target.mTipTxt = null;
  }
}
