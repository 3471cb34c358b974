/*
 * Hosts SearchUserFragment under a toolbar search box and forwards input to it. Each text change
 * shows the fragment's search prompt for a non-empty key or hides it when the box is empty. The
 * keyboard's search action runs the fragment's search and hides the keyboard. afterViews sets up
 * the box first, then places the fragment in containerFrameLayout.
 */
package com.prinelio.chat.ui.contact.newfriend;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;

public class SearchUserActivity extends BaseActivity {
    private EditText searchView;
    private SearchUserFragment searchUserFragment;

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_search_fragment_container;
    }

    private void initSearchView() {
        searchView = getPrinelioToolbar().findViewById(R.id.toolbarSearchEditText);
        searchView.setHint(R.string.new_friend_search_hint);
        // Gives the keyboard a search key, whose action id onEditorAction checks below.
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchUserFragment.search();
                    hideInputMethod();
                    // Returning true consumes the search action; other actions fall through to
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        showSoftInputFromWindow(searchView);
    }

    @Override
    protected void afterViews() {
        initSearchView();

        searchUserFragment = new SearchUserFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, searchUserFragment).commit();
    }

    private void search(String key) {
        if (!TextUtils.isEmpty(key)) {
            searchUserFragment.showSearchPromptView(key);
        } else {
            searchUserFragment.hideSearchPromptView();
        }
    }

    private void showSoftInputFromWindow(EditText editText) {
        // Focus is requested and the window asks for a visible soft keyboard, so typing can start
        // at once.
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
