/*
 * Base screen for choosing users from a list. Subclasses supply the users, the title, whether a
 * letter index is used and what a tap does. beforeViews turns each UserInfo into a UIUserInfo with
 * a pinyin sort key and a letter category, and sorts them when the index is on. afterViews builds
 * two lists from the same adapter class: the full list, and a search list filled with substring
 * matches from the search box. Both lists read one shared selected list. The index bar callbacks
 * scroll the full list to a letter's first row and move a floating letter label.
 */
package com.prinelio.chat.ui.conversation;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.wildfirechat.model.UserInfo;

import com.blankj.utilcode.util.KeyboardUtils;
import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.widget.recyclerview.BaseListDataAdapter;
import com.prinelio.chat.common.widget.recyclerview.CommRecyclerViewHolder;
import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.tool.DensityUtils;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.contact.model.UIUserInfo;
import com.prinelio.chat.ui.user.UserViewModel;
import com.prinelio.chat.ui.utils.PinyinUtils;
import com.prinelio.chat.ui.widget.QuickIndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * beforeViews calls initData and then getData before any view exists, so initData must leave
 * getData ready. getData must not return null, because processData loops over it without a check.
 */
public abstract class BaseUserSelectActivity extends BaseActivity implements QuickIndexBar.OnLetterUpdateListener {

    @Bind(R.id.user_select_recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.user_select_search_recycler_view)
    RecyclerView mSearchRecyclerView;

    @Bind(R.id.user_select_search_edit)
    EditText mEditText;

    @Bind(R.id.user_select_search_tip_txt)
    TextView mTipTxt;
    @Bind(R.id.quickIndexBar)
    public QuickIndexBar quickIndexBar;
    @Bind(R.id.indexLetterTextView)
    public TextView indexLetterTextView;

    /**
     * This list is replaced, not changed in place, by both refresh methods, and each time it is
     * handed to mAdapter again.
     */
    protected ArrayList<UIUserInfo> mUIUserInfos = new ArrayList<>();

    /**
     * The same list instance is given to both adapters. Subclasses change it in place and call
     * notifyAdapter so both lists redraw their check boxes.
     */
    protected ArrayList<UIUserInfo> mCheckUserInfos = new ArrayList<>();

    /**
     * Full-list adapter; its current data is also the pool that search results are filtered from.
     */
    private UserSelectAdapter mAdapter;

    /**
     * Holds only the current search matches; it is set to null whenever the query is empty or
     * search is closed.
     */
    private UserSelectAdapter mSearchAdapter;

    @Override
    protected int contentLayout() {
        return R.layout.act_user_select;
    }

    /**
     * Kept so onLetterUpdate can scroll the full list; it stays null until afterViews runs.
     */
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void beforeViews() {
        initData();
        transparentStatusBar(true);
        // The list is converted and sorted here, before afterViews, so mAdapter gets it ready to
        // show.
        mUIUserInfos = processData(getData());
    }

    @Override
    protected void afterViews() {
        getPrinelioToolbar().setTvTitle(getBarTitle());

        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Passing false for isFromSearch is what lets this list draw category headers.
        mAdapter = new UserSelectAdapter(false, isSelectMore());
        mRecyclerView.setAdapter(mAdapter);

        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mSearchAdapter = new UserSelectAdapter(true, isSelectMore());
        mSearchRecyclerView.setAdapter(mSearchAdapter);

        // The letter flag is set before any data arrives, so the first bind already knows whether
        // headers apply.
        mSearchAdapter.setShowLetter(isShowLetter());
        mAdapter.setShowLetter(isShowLetter());

        mAdapter.setData(mUIUserInfos);
        // Both adapters receive the same selected-list instance, so a check made from a search
        // result also shows in the full list after notifyAdapter.
        mAdapter.setCheckUserInfos(mCheckUserInfos);
        mSearchAdapter.setCheckUserInfos(mCheckUserInfos);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If the box is cleared, for example by deleting "li" back to "", the search list
                // is emptied and the tip returns. Any other text refilters from mAdapter's current
                // data.
                if (TextUtils.isEmpty(s.toString())) {
                    mSearchAdapter.setData(null);
                    mTipTxt.setVisibility(View.VISIBLE);
                } else {
                    // getSearchList returns null when nothing matches, so a miss passes the same
                    // null as an empty query.
                    mSearchAdapter.setData(mAdapter.getSearchList(s.toString()));
                    mTipTxt.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Drops any focus the box has at start, so the screen opens on the full list rather than
        // in search mode.
        mEditText.clearFocus();

        UserSelectAdapter.OnUserSelectItemClickListener onUserSelectItemClickListener = new UserSelectAdapter.OnUserSelectItemClickListener() {
            @Override
            public void onClickItem(UIUserInfo userInfo) {
                BaseUserSelectActivity.this.onClickItem(userInfo);
            }
        };

        // A tap in search results also closes search, so the user comes back to the full list
        // after picking.
        UserSelectAdapter.OnUserSelectItemClickListener onSearchUserSelectItemClickListener = new UserSelectAdapter.OnUserSelectItemClickListener() {
            @Override
            public void onClickItem(UIUserInfo userInfo) {
                BaseUserSelectActivity.this.onClickItem(userInfo);
                hideSearch();
            }
        };

        mAdapter.setOnUserSelectItemClickListener(onUserSelectItemClickListener);
        mSearchAdapter.setOnUserSelectItemClickListener(onSearchUserSelectItemClickListener);

        quickIndexBar.setOnLetterUpdateListener(this);
        // The index bar is hidden when letters are off, because the list is then neither sorted
        // nor split into categories.
        if (!isShowLetter()) {
            quickIndexBar.setVisibility(View.GONE);
        }

        // Runs last, so subclass setup sees both adapters, their listeners and the index bar
        // already wired.
        initViewAfter();
    }

    @OnFocusChange(R.id.user_select_search_edit)
    void onSearchEditTextFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the search list and tip. Losing focus runs the full hideSearch,
        // which also clears the query and results.
        if (hasFocus) {
            mSearchRecyclerView.setVisibility(View.VISIBLE);
            mTipTxt.setVisibility(View.VISIBLE);
        } else {
            hideSearch();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open search first, and only leaves the screen when search is already
        // hidden.
        if (mSearchRecyclerView.getVisibility() == View.VISIBLE) {
            hideSearch();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.user_select_search_tip_txt)
    public void hideSearchLayout() {
        hideSearch();
    }

    /**
     * The order matters: setText("") fires onTextChanged with empty text, which makes the tip
     * visible again. The tip is hidden after that, so it stays hidden.
     */
    private void hideSearch() {
        mSearchRecyclerView.setVisibility(View.GONE);
        mEditText.clearFocus();
        mSearchAdapter.setData(null);
        mEditText.setText("");
        mTipTxt.setVisibility(View.GONE);

        KeyboardUtils.hideSoftInput(mEditText);

    }

    /**
     * Hides only the input box; the search state and lists are left as they are.
     */
    protected void hideSearchView() {
        mEditText.setVisibility(View.GONE);
    }

    /**
     * A null list is ignored and the current one is kept. Otherwise the entries are rebuilt and
     * sorted, and search is closed so no stale matches remain on screen.
     */
    protected void refreshData(List<UserInfo> userInfos) {
        if (userInfos == null) {
            return;
        }
        mUIUserInfos = processData(userInfos);
        mAdapter.setData(mUIUserInfos);
        hideSearch();
    }

    /**
     * The list is used as given, with no conversion or sorting, so callers must supply
     * categorised, ordered entries when letters are shown.
     */
    protected void refreshDataUIUserInfo(ArrayList<UIUserInfo> uiUserInfos) {
        if (uiUserInfos == null) {
            return;
        }
        mUIUserInfos = uiUserInfos;
        mAdapter.setData(mUIUserInfos);
        hideSearch();
    }

    /**
     * Without letters, the subclass's order is kept as it is; with letters, entries are sorted by
     * their sort name.
     */
    private ArrayList<UIUserInfo> processData(List<UserInfo> userInfos) {
        ArrayList<UIUserInfo> uiUserInfos = new ArrayList<>();
        for (UserInfo info : userInfos) {
            uiUserInfos.add(changeUserInfoBean(info));
        }
        if (!isShowLetter()) {
            return uiUserInfos;
        }
        // The comparison ignores case. Entries with no name get the sort name "", so they sort
        // first.
        Collections.sort(uiUserInfos, (lhs, rhs) -> lhs.getSortName().compareToIgnoreCase(rhs.getSortName()));
        return uiUserInfos;
    }

    /**
     * displayName is used first and name only when it is empty. When both are empty, the sort name
     * is "" and no category is set.
     */
    protected UIUserInfo changeUserInfoBean(UserInfo info) {
        String name = info.displayName;
        if (TextUtils.isEmpty(name)) {
            name = info.name;
        }
        UIUserInfo uiUserInfo = new UIUserInfo(info);
        if (!TextUtils.isEmpty(name)) {
            name = PinyinUtils.getPinyin(name);
            // Only the first pinyin character decides the category, upper-cased for the test,
            // while the sort name keeps the pinyin as returned. For example, a pinyin starting
            // with 'b' gives category "B", and one starting with '7' gives "#" with sort name "{"
            // plus the pinyin.
            char initial = name.toUpperCase().charAt(0);
            String category;
            if (initial >= 'A' && initial <= 'Z') {
                category = initial + "";
                uiUserInfo.setSortName(name);
            } else {
                category = "#";
                // "{" sorts after letters, so non-letter names end up last
                uiUserInfo.setSortName("{" + name);
            }
            uiUserInfo.setCategory(category);
        } else {
            uiUserInfo.setSortName("");
        }
        return uiUserInfo;
    }

    @Override
    public void onLetterUpdate(String letter) {
        //侧边字母更新 更新中间View
        indexLetterTextView.setVisibility(View.VISIBLE);
        indexLetterTextView.setText(letter);
        // The two symbol entries at the top of the bar both scroll the list to its first row.
        if ("\u2191".equalsIgnoreCase(letter)) {
            linearLayoutManager.scrollToPositionWithOffset(0, 0);
        } else if ("\u2606".equalsIgnoreCase(letter)) {
            linearLayoutManager.scrollToPositionWithOffset(0, 0);
        } else if ("#".equalsIgnoreCase(letter)) {
            //特殊 # 分类排在最后
            List<UIUserInfo> datas = mAdapter.getDatas();
            // An exact match is needed here: '#' (35) is lower than 'A' (65), so the ">=" test
            // used for letters would match the very first row.
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getCategory().equals("#")) {
                    linearLayoutManager.scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        } else {
            List<UIUserInfo> datas = mAdapter.getDatas();
            for (int i = 0; i < datas.size(); i++) {
                // The list scrolls to the first row whose category is at or after the tapped
                // letter. If no entry is in "C", tapping C lands on the first "D"; if none
                // qualifies, the list does not move.
                if (datas.get(i).getCategory().compareTo(letter) >= 0) {
                    linearLayoutManager.scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        }
    }

    @Override
    public void onTouchY(float touchY) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indexLetterTextView.getLayoutParams();
        // Lifts the label above the finger: a touchY of 300 with dp2px(26) giving 52 sets
        // topMargin to 248. This cast works only while the label sits in a RelativeLayout.
        layoutParams.topMargin = (int) (touchY - DensityUtils.dp2px(26.0F));
        indexLetterTextView.setLayoutParams(layoutParams);
    }

    @Override
    public void onLetterCancel() {
        // Hides the floating label once the finger leaves the bar.
        indexLetterTextView.setVisibility(View.GONE);
    }

    public abstract void initData();

    /**
     * Called only from beforeViews; later changes must go through refreshData.
     */
    public abstract List<UserInfo> getData();

    public abstract void onClickItem(UIUserInfo userInfo);

    public abstract String getBarTitle();

    public abstract void initViewAfter();

    /**
     * Read in processData during beforeViews as well as in afterViews, so it must return the right
     * value before any view exists.
     */
    public abstract boolean isShowLetter();

    /**
     * With the default false, both adapters hide check boxes and show the single-select divider.
     */
    public boolean isSelectMore() {
        return false;
    }

    /**
     * Checking mAdapter alone is enough, because both adapters are created together in afterViews;
     * calls made before that do nothing.
     */
    public void notifyAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            mSearchAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Shared by the full and the search list; the constructor flags decide whether headers and
     * check boxes appear.
     */
    public static class UserSelectAdapter extends BaseListDataAdapter<CommRecyclerViewHolder, UIUserInfo> {

        class UserSelectViewHolder extends CommRecyclerViewHolder {

            @Bind(R.id.categoryTextView)
            TextView categoryTextView;

            @Bind(R.id.portraitImageView)
            ImageView portraitImageView;

            @Bind(R.id.nameTextView)
            TextView nameTextView;

            @Bind(R.id.checkbox)
            CheckBox checkbox;

            @Bind(R.id.dividerLine)
            View dividerLine;

            @Bind(R.id.checkDividerLine)
            View checkDividerLine;

            public UserSelectViewHolder(Context context, View itemView) {
                super(context, itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Supplies the name shown on each row, which may differ from the name used for sorting and
         * search.
         */
        private UserViewModel mUserViewModel;

        private OnUserSelectItemClickListener mOnUserSelectItemClickListener;

        /**
         * When true, category headers are never drawn, because search results are not grouped by
         * letter.
         */
        private boolean isFromSearch;

        private boolean isSelectMore;

        /**
         * Both flags stay false here, so rows show headers when letters are on and hide check
         * boxes.
         */
        public UserSelectAdapter() {
            mUserViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        }

        public UserSelectAdapter(boolean isFromSearch) {
            this.isFromSearch = isFromSearch;
            mUserViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        }

        public UserSelectAdapter(boolean isFromSearch, boolean isSelectMore) {
            this.isFromSearch = isFromSearch;
            this.isSelectMore = isSelectMore;
            mUserViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        }

        public void setOnUserSelectItemClickListener(OnUserSelectItemClickListener onUserSelectItemClickListener) {
            this.mOnUserSelectItemClickListener = onUserSelectItemClickListener;
        }

        /**
         * Starts as this adapter's own empty list until setCheckUserInfos swaps in the shared one.
         * Checked state uses contains, so it depends on UIUserInfo equality.
         */
        private ArrayList<UIUserInfo> mCheckUserInfos = new ArrayList<>();

        public void setCheckUserInfos(ArrayList<UIUserInfo> checkUserInfos) {
            mCheckUserInfos = checkUserInfos;
        }

        private boolean isShowLetter;

        public void setShowLetter(boolean showLetter) {
            isShowLetter = showLetter;
        }

        /**
         * Matching is case-sensitive and uses plain substrings of name, displayName or mobile;
         * keyword "an" matches the name "Dan". The method returns null, not an empty list, when
         * nothing matches.
         */
        public ArrayList<UIUserInfo> getSearchList(String keyword) {
            ArrayList<UIUserInfo> uiUserInfos = null;
            for (UIUserInfo info : mDatas) {

                boolean add = false;

                // The first field that matches sets add, so each entry is added at most once even
                // if several fields match.
                if (!TextUtils.isEmpty(info.getUserInfo().name) && info.getUserInfo().name.contains(keyword)) {
                    add = true;
                } else if (!TextUtils.isEmpty(info.getUserInfo().displayName) && info.getUserInfo().displayName.contains(keyword)) {
                    add = true;
                } else if (!TextUtils.isEmpty(info.getUserInfo().mobile) && info.getUserInfo().mobile.contains(keyword)) {
                    add = true;
                }

                if (add) {
                    if (uiUserInfos == null) {
                        uiUserInfos = new ArrayList<>();
                    }
                    uiUserInfos.add(info);
                }
            }
            return uiUserInfos;
        }

        @NonNull
        @Override
        public CommRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_select_item, parent, false);
            return new UserSelectViewHolder(parent.getContext(), itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull CommRecyclerViewHolder holder, int position) {
            UIUserInfo uiUserInfo = mDatas.get(position);
            boolean showCategory = false;

            if (isShowLetter) {
                // A header appears on the first row of each run of the same category. Categories
                // B, B, C put headers on rows 0 and 2.
                showCategory = position == 0 || !mDatas.get(position - 1).getCategory().equals(uiUserInfo.getCategory());
            }
            if (isFromSearch) {
                showCategory = false;
            }

            bindHolder((UserSelectViewHolder) holder, uiUserInfo, showCategory);
        }

        private void bindHolder(UserSelectViewHolder holder,
                                UIUserInfo item,
                                boolean isShowCategory) {
            Context context = holder.getContext();
            GlideImgManager.loadImage(context,
                    item.getUserInfo().portrait,
                    holder.portraitImageView,
                    new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));

            holder.categoryTextView.setVisibility(isShowCategory ? View.VISIBLE : View.GONE);
            holder.categoryTextView.setText(item.getCategory());
            holder.nameTextView.setText(mUserViewModel.getUserDisplayName(item.getUserInfo()));

            // The click listener is recreated on every bind and captures this item, so a recycled
            // row reports the user it now shows.
            holder.itemView.setOnClickListener(v -> {
                if (mOnUserSelectItemClickListener != null) {
                    mOnUserSelectItemClickListener.onClickItem(item);
                }
            });

            // Checked state is recomputed from the shared list on each bind, so changes show only
            // once the adapter is notified.
            holder.checkbox.setChecked(mCheckUserInfos.contains(item));

            // Multi-select shows the check box with its divider; single-select shows the plain
            // divider instead.
            holder.checkbox.setVisibility(isSelectMore ? View.VISIBLE : View.GONE);
            holder.checkDividerLine.setVisibility(isSelectMore ? View.VISIBLE : View.GONE);
            holder.dividerLine.setVisibility(isSelectMore ? View.GONE : View.VISIBLE);

        }

        public interface OnUserSelectItemClickListener {
            void onClickItem(UIUserInfo userProfile);
        }
    }
}
