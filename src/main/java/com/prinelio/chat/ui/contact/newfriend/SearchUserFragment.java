/*
 * Fragment that looks up a user by a keyword supplied by its host. As the input changes, the host
 * calls showSearchPromptView, which stores the keyword and shows a tappable prompt, or
 * hideSearchPromptView, which clears both. Tapping the prompt runs search. It asks
 * ContactViewModel for matches and then either opens the first match's details page, tagged with
 * the search origin, or replaces the prompt with a not-found message.
 */
package com.prinelio.chat.ui.contact.newfriend;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseFragment;
import com.prinelio.chat.ui.contact.ContactViewModel;
import com.prinelio.chat.ui.manager.JumpManager;

/**
 * 按 ID 或手机号查找用户：输入时显示“搜索：关键字”，搜索到则打开其详情页，否则提示用户不存在
 */
public class SearchUserFragment extends BaseFragment {
    /**
     * 好友来源：搜索
     */
    private static final int ORIGIN_SEARCH = 2;

    private TextView searchPromptTextView;
    private TextView notFoundTextView;
    /**
     * Set by showSearchPromptView and cleared by hideSearchPromptView; search does nothing while
     * it is null or empty.
     */
    private String keyword;

    @Override
    protected void beforeViews() {
    }

    @Override
    protected int contentLayout() {
        return R.layout.contact_fragment_search_user;
    }

    @Override
    protected void afterViews() {
        searchPromptTextView = rootView.findViewById(R.id.searchPromptTextView);
        notFoundTextView = rootView.findViewById(R.id.notFoundTextView);
        searchPromptTextView.setOnClickListener(v -> search());
    }

    /**
     * Showing a new prompt also hides any earlier not-found message.
     */
    public void showSearchPromptView(String key) {
        keyword = key;
        searchPromptTextView.setText(getString(R.string.contact_search_prompt, key));
        searchPromptTextView.setVisibility(View.VISIBLE);
        notFoundTextView.setVisibility(View.GONE);
    }

    public void hideSearchPromptView() {
        keyword = null;
        searchPromptTextView.setVisibility(View.GONE);
        notFoundTextView.setVisibility(View.GONE);
    }

    public void search() {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        ViewModelProviders.of(this).get(ContactViewModel.class).searchUser(keyword).observe(this, userInfos -> {
            // An empty result hides the prompt and shows the not-found text; it stays until the
            // next showSearchPromptView or hideSearchPromptView.
            if (userInfos.isEmpty()) {
                searchPromptTextView.setVisibility(View.GONE);
                notFoundTextView.setVisibility(View.VISIBLE);
                return;
            }
            // When several users match, only the first one is opened.
            JumpManager.gotoUserDetails(getActivity(), userInfos.get(0), ORIGIN_SEARCH);
        });
    }
}
