/*
 * Finds each view the activity needs by its layout id, casts it to the type of the matching field
 * and stores it on the activity. It also connects two handlers: focus changes on the search box go
 * to onSearchEditTextFocusChange, and clicks on the tip text go to hideSearchLayout. bind has to
 * run once the activity's layout exists, because every lookup searches source. unbind clears the
 * same six fields so the activity stops holding the views.
 */
package com.prinelio.chat.ui.conversation;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;
import com.prinelio.chat.ui.widget.QuickIndexBar;

public class BaseUserSelectActivity$$ViewBinder<T extends BaseUserSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only names the field in the error that ButterKnife raises when source
    // has no view with this id.
    view = finder.findRequiredView(source, R.id.user_select_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.user_select_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.user_select_search_recycler_view, "field 'mSearchRecyclerView'");
    target.mSearchRecyclerView = (RecyclerView) finder.castView(view, R.id.user_select_search_recycler_view, "field 'mSearchRecyclerView'");
    // One view backs both a field and a listener, so its description names both.
    view = finder.findRequiredView(source, R.id.user_select_search_edit, "field 'mEditText' and method 'onSearchEditTextFocusChange'");
    target.mEditText = (EditText) finder.castView(view, R.id.user_select_search_edit, "field 'mEditText'");
    // The focus flag is forwarded unchanged, and the activity decides from it whether to show or
    // tear down the search list.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onSearchEditTextFocusChange(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.user_select_search_tip_txt, "field 'mTipTxt' and method 'hideSearchLayout'");
    target.mTipTxt = (TextView) finder.castView(view, R.id.user_select_search_tip_txt, "field 'mTipTxt'");
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not run
    // hideSearchLayout twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideSearchLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.quickIndexBar, "field 'quickIndexBar'");
    target.quickIndexBar = (QuickIndexBar) finder.castView(view, R.id.quickIndexBar, "field 'quickIndexBar'");
    view = finder.findRequiredView(source, R.id.indexLetterTextView, "field 'indexLetterTextView'");
    target.indexLetterTextView = (TextView) finder.castView(view, R.id.indexLetterTextView, "field 'indexLetterTextView'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped here; the listeners attached in bind stay on the
    // views.
    target.mRecyclerView = null;
    target.mSearchRecyclerView = null;
    target.mEditText = null;
    target.mTipTxt = null;
    target.quickIndexBar = null;
    target.indexLetterTextView = null;
  }
}
