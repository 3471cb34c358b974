/*
 * Connects the removal screen's layout to the activity's annotated fields and handlers, following
 * the ButterKnife ViewBinder contract. bind looks up each view by resource id and casts it into
 * the matching field. A required view missing from the layout fails with the quoted description. A
 * click on the search tip text is forwarded to hideSearchLayout, and focus changes of the search
 * box go to onSearchEditTextFocusChange. unbind clears the same four fields.
 */
package com.prinelio.chat.ui.group;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;

public class RemoveGroupMembeActivity$$ViewBinder<T extends RemoveGroupMembeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup, so each listener is attached to the view found just
    // before it.
    View view;
    view = finder.findRequiredView(source, R.id.rvMemberManger, "field 'rvMemberManger'");
    target.rvMemberManger = finder.castView(view, R.id.rvMemberManger, "field 'rvMemberManger'");
    view = finder.findRequiredView(source, R.id.user_select_search_recycler_view, "field 'mSearchRecyclerView'");
    target.mSearchRecyclerView = finder.castView(view, R.id.user_select_search_recycler_view, "field 'mSearchRecyclerView'");
    view = finder.findRequiredView(source, R.id.user_select_search_tip_txt, "field 'mTipTxt' and method 'hideSearchLayout'");
    target.mTipTxt = finder.castView(view, R.id.user_select_search_tip_txt, "field 'mTipTxt'");
    // The debouncing listener ignores a further click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideSearchLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.user_select_search_edit, "field 'mEditText' and method 'onSearchEditTextFocusChange'");
    target.mEditText = finder.castView(view, R.id.user_select_search_edit, "field 'mEditText'");
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onSearchEditTextFocusChange(v, hasFocus);
      }
    });
  }

  /**
   * Only the fields are cleared, and the listeners stay set on the views.
   */
  @Override
  public void unbind(T target) {
    target.rvMemberManger = null;
    target.mSearchRecyclerView = null;
    target.mTipTxt = null;
    target.mEditText = null;
  }
}
