/*
 * Lists the groups shared with someone, built from the group ids passed in the intent, with a
 * search field that filters them by name. Group info goes into a map keyed by group id, and groups
 * not yet loaded are filled in when the group update stream reports them. Each change rebuilds the
 * main list from the map. Focusing the search field shows a second list of name matches over the
 * main adapter's data, and losing focus, tapping the tip text or pressing Back hides it. Tapping a
 * row in either list opens that group's conversation.
 */
package com.prinelio.chat.ui.conversation.group;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.NullGroupInfo;

import com.blankj.utilcode.util.KeyboardUtils;
import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.widget.recyclerview.BaseListDataAdapter;
import com.prinelio.chat.common.widget.recyclerview.CommRecyclerViewHolder;
import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.ui.conversation.ConversationActivity;
import com.prinelio.chat.ui.group.GroupViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GroupCommonActivity extends BaseActivity {

    @Bind(R.id.user_select_search_edit)
    EditText mEditText;

    @Bind(R.id.user_select_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.user_select_search_recycler_view)
    RecyclerView mSearchRecyclerView;
    @Bind(R.id.user_select_search_tip_txt)
    TextView mTipTxt;


    private CommonGroupAdapter mAdapter;
    private CommonGroupAdapter mSearchAdapter;

    /**
     * beforeViews replaces this with the intent's list, so the empty default only holds until
     * then.
     */
    private ArrayList<String> mGroupIds = new ArrayList<>();

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        // beforeViews runs before afterViews, which iterates over this list.
        mGroupIds = getIntent().getStringArrayListExtra("groupIds");
    }

    @Override
    protected void afterViews() {
        getPrinelioToolbar().setTvTitle("共同群聊");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new CommonGroupAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // A separate adapter instance holds the search results, so the main list keeps its full
        // data while the user filters.
        mSearchAdapter = new CommonGroupAdapter(true);
        mSearchRecyclerView.setAdapter(mSearchAdapter);

        // This GroupViewModel is scoped to the activity, so the live data observed below belongs
        // to this screen.
        GroupViewModel groupViewModel = ViewModelProviders.of(this).get(GroupViewModel.class);

        // The map is keyed by group id, so an update replaces that group's entry instead of adding
        // a row. For example, with ids [g1, g2] and g2 not loaded, an update for g2 overwrites its
        // entry and the list stays at two rows.
        ConcurrentHashMap<String, GroupInfo> concurrentHashMap = new ConcurrentHashMap<>();
        for (String groupId : mGroupIds) {
            // Passing true asks for a refresh, which is what later produces the updates observed
            // below.
            GroupInfo info = groupViewModel.getGroupInfo(groupId, true);
            concurrentHashMap.put(groupId, info);
            // Group info not loaded yet: refresh the list once updates arrive
            if (info == null || info instanceof NullGroupInfo) {
                // The observer is bound to this activity's lifecycle, so it stops receiving
                // updates once the screen is destroyed.
                groupViewModel.groupInfoUpdateLiveData().observe(this, new Observer<List<GroupInfo>>() {
                    @Override
                    public void onChanged(List<GroupInfo> groupInfos) {
                        for (GroupInfo updatedInfo : groupInfos) {
                            // Only the common groups passed in are rows of this list.
                            if (mGroupIds.contains(updatedInfo.target)) {
                                concurrentHashMap.put(updatedInfo.target, updatedInfo);
                                // The whole list is rebuilt from the map for each matching update.
                                mAdapter.setData(handleDatas(concurrentHashMap));
                            }
                        }
                    }
                });
            }
        }
        // The first list shows whatever was cached, placeholders included.
        mAdapter.setData(handleDatas(concurrentHashMap));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text clears the results and shows the tip. Any other text hides the tip
                // and shows the matches.
                if (TextUtils.isEmpty(s.toString())) {
                    mSearchAdapter.setData(null);
                    mTipTxt.setVisibility(View.VISIBLE);
                } else {
                    // The search reads the main adapter's current data, so groups filled in later
                    // by updates can be found too.
                    mSearchAdapter.setData(mAdapter.getSearchList(s.toString()));
                    mTipTxt.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The field starts unfocused, so the search list stays hidden until the user taps it.
        mEditText.clearFocus();

        // One listener serves both lists and opens a group conversation for the tapped group's
        // target id.
        CommonGroupAdapter.OnCommonGroupItemClickListener itemClickListener = groupInfo -> {
            Intent intent = new Intent(GroupCommonActivity.this, ConversationActivity.class);
            intent.putExtra("conversation", new Conversation(Conversation.ConversationType.Group, groupInfo.target));
            startActivity(intent);
        };

        mAdapter.setOnCommonGroupItemClickListener(itemClickListener);
        mSearchAdapter.setOnCommonGroupItemClickListener(itemClickListener);
    }

    /**
     * Copies the map's values into a new list. Row order follows the map's iteration order, not
     * the order of the ids passed in.
     */
    public ArrayList<GroupInfo> handleDatas(ConcurrentHashMap<String, GroupInfo> datas) {
        ArrayList<GroupInfo> list = new ArrayList<>();
        for (Map.Entry<String, GroupInfo> entry : datas.entrySet()) {
            list.add(entry.getValue());
        }

        return list;
    }

    @OnFocusChange(R.id.user_select_search_edit)
    void onSearchEditTextFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the search list and the tip. Losing focus takes the same hide path
        // as Back and the tip click.
        if (hasFocus) {
            mSearchRecyclerView.setVisibility(View.VISIBLE);
            mTipTxt.setVisibility(View.VISIBLE);
        } else {
            hideSearch();
        }
    }

    @Override
    public void onBackPressed() {
        // While the search list is visible, Back only closes it; a second Back leaves the screen.
        if (mSearchRecyclerView.getVisibility() == View.VISIBLE) {
            hideSearch();
            return;
        }

        super.onBackPressed();
    }

    @OnClick(R.id.user_select_search_tip_txt)
    public void hideSearchLayout() {
        hideSearch();
    }

    /**
     * Hides what gaining focus showed, then drops focus and the soft keyboard so the field returns
     * to its idle state.
     */
    private void hideSearch() {
        mSearchRecyclerView.setVisibility(View.GONE);
        mTipTxt.setVisibility(View.GONE);
        mEditText.clearFocus();
        KeyboardUtils.hideSoftInput(mEditText);
    }

    @Override
    protected int contentLayout() {
        return R.layout.act_common_group;
    }

    public static class CommonGroupAdapter extends BaseListDataAdapter<CommRecyclerViewHolder, GroupInfo> {

        private boolean isFromSearch;

        public CommonGroupAdapter() {
        }

        public CommonGroupAdapter(boolean isFromSearch) {
            this.isFromSearch = isFromSearch;
        }

        private OnCommonGroupItemClickListener mOnCommonGroupItemClickListener;

        public void setOnCommonGroupItemClickListener(OnCommonGroupItemClickListener onCommonGroupItemClickListener) {
            mOnCommonGroupItemClickListener = onCommonGroupItemClickListener;
        }

        /**
         * Does a case-sensitive substring match over the current data and skips groups with no
         * name. It returns null, not an empty list, when nothing matches. For example, with names
         * "Team A" and "team b", the query "Team" matches only "Team A", and "x" returns null.
         */
        public ArrayList<GroupInfo> getSearchList(String content) {
            ArrayList<GroupInfo> list = null;
            for (GroupInfo info : mDatas) {
                if (TextUtils.isEmpty(info.name)) {
                    continue;
                }
                if (info.name.contains(content)) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(info);
                }
            }
            return list;
        }


        @NonNull
        @Override
        public CommRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_select_item, parent, false);
            return new CommonGroupViewHolder(parent.getContext(), itemView);
        }


        @Override
        public void onBindViewHolder(@NonNull CommRecyclerViewHolder holder, int position) {
            GroupInfo groupInfo = mDatas.get(position);
            // The cast holds because onCreateViewHolder always creates a CommonGroupViewHolder.
            // showCategory is always false here, so the category row stays hidden.
            bindHolder((CommonGroupViewHolder) holder, groupInfo, false);
        }

        private void bindHolder(CommonGroupViewHolder holder, GroupInfo groupInfo, boolean showCategory) {
            GlideImgManager.loadImage(holder.getContext(), groupInfo.portrait, holder.portraitImageView, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
            holder.categoryTextView.setVisibility(showCategory ? View.VISIBLE : View.GONE);
            holder.nameTextView.setText(groupInfo.name);
            // The listener is read at click time, so one set after binding still takes effect.
            // With no listener set, the click does nothing.
            holder.itemView.setOnClickListener(v -> {
                if (mOnCommonGroupItemClickListener != null) {
                    mOnCommonGroupItemClickListener.onClickItem(groupInfo);
                }
            });
        }

        /**
         * Receives the tapped row's GroupInfo.
         */
        public interface OnCommonGroupItemClickListener {
            void onClickItem(GroupInfo groupInfo);
        }

        class CommonGroupViewHolder extends CommRecyclerViewHolder {
            @Bind(R.id.categoryTextView)
            TextView categoryTextView;
            @Bind(R.id.portraitImageView)
            ImageView portraitImageView;
            @Bind(R.id.nameTextView)
            TextView nameTextView;

            public CommonGroupViewHolder(Context context, View itemView) {
                super(context, itemView);
                // Fills the three view fields through the row ViewBinder; they stay null until
                // this call returns.
                ButterKnife.bind(this, itemView);
            }

        }

    }

}
