/*
 * Lets the current user tick members of a group and remove them, then finishes with
 * RESULT_REMOVE_SUCCESS plus the removed ids, or with RESULT_REMOVE_FAIL. afterViews builds the
 * candidate list and stores it in both PickContactViewModel and the main adapter. A row tap flips
 * the item and reaches the view model through onContactClick. The view model's update LiveData
 * then calls onGroupMemberChecked, which records the checked list and refreshes the toolbar
 * confirm button. A second adapter shows search matches drawn from the same items and forwards its
 * taps to the main adapter. The forever-observer added in afterViews is removed in onDestroy.
 */
package com.prinelio.chat.ui.group;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.UserInfo;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.KeyboardUtils;
import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.contact.ContactViewModel;
import com.prinelio.chat.ui.contact.model.UIUserInfo;
import com.prinelio.chat.ui.contact.pick.PickContactViewModel;
import com.prinelio.chat.ui.third.utils.UIUtils;
import com.prinelio.chat.ui.user.UserViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RemoveGroupMembeActivity extends BaseActivity implements RemoveGroupMemberAdapter.OnContactClickListener {
    /**
     * On success the result intent carries the removed ids under "memberIds".
     */
    public static final int RESULT_REMOVE_SUCCESS = 2;
    public static final int RESULT_REMOVE_FAIL = 3;

    @Bind(R.id.rvMemberManger)
    RecyclerView rvMemberManger;

    // 搜索相关布局
    @Bind(R.id.user_select_search_recycler_view)
    RecyclerView mSearchRecyclerView;
    @Bind(R.id.user_select_search_tip_txt)
    TextView mTipTxt;
    @Bind(R.id.user_select_search_edit)
    EditText mEditText;

    private PickContactViewModel pickContactViewModel;
    private RemoveGroupMemberAdapter mAdapter;
    private RemoveGroupMemberAdapter mSearchAdapter;

    private GroupInfo groupInfo;
    private GroupViewModel groupViewModel;
    private List<UIUserInfo> checkedGroupMembers;

    //联系人选择状态更新
    private Observer<UIUserInfo> contactCheckStatusUpdateLiveDataObserver = uiUserInfo -> {
        // The emitted user is ignored, and the full checked list is read again on every update.
        List<UIUserInfo> checkedMembers = pickContactViewModel.getCheckedContacts();
        RemoveGroupMembeActivity.this.onGroupMemberChecked(checkedMembers);
    };

    /**
     * Stored so that the toolbar click removes the latest checked set.
     */
    protected void onGroupMemberChecked(List<UIUserInfo> checkedGroupMembers) {
        this.checkedGroupMembers = checkedGroupMembers;
        updatePickStatus(checkedGroupMembers);
    }

    protected void updatePickStatus(List<UIUserInfo> checkedMembers) {
        TextView tvSure = getPrinelioToolbar().findViewById(R.id.tvRight);

        // Null or empty gives 0, and so does a single entry that is not checked. Otherwise the
        // list size is reduced by one for each uncheckable entry. Example: three entries, one of
        // them uncheckable, give a label of "确定(2)".
        int checkedCount = (checkedMembers == null || checkedMembers.isEmpty() || (checkedMembers.size() == 1 && !checkedMembers.get(0).isChecked())) ? 0 : checkedMembers.size();
        if (checkedCount > 0) {
            for (UIUserInfo checkedMember : checkedMembers) {
                if (!checkedMember.isCheckable()) {
                    checkedCount -= 1;
                }
            }
        }
        if (checkedCount == 0) {
            tvSure.setText(R.string.sure);
            tvSure.setEnabled(false);
            tvSure.setTextColor(0xFFCCCCCC);
        } else {
            tvSure.setText("确定(" + checkedCount + ")");
            tvSure.setEnabled(true);
            tvSure.setTextColor(0xFF4972B8);
        }
    }

    @Override
    protected int contentLayout() {
        return R.layout.act_remove_member;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
    }


    @Override
    protected void afterViews() {
        getPrinelioToolbar().setTvTitle(R.string.del_user);
        getPrinelioToolbar().setTvRight(R.string.sure);
        // The lambda reads the field at click time, not at setup.
        getPrinelioToolbar().setTvRightClickListener(v -> removeMember(RemoveGroupMembeActivity.this.checkedGroupMembers));
        // With no extra the limit is Integer.MAX_VALUE, so in practice there is no cap.
        int maxCount = getIntent().getIntExtra("maxCount", Integer.MAX_VALUE);
        // The caller must pass "groupInfo", because its target is used right away.
        groupInfo = getIntent().getParcelableExtra("groupInfo");
        groupViewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        List<GroupMember> members = groupViewModel.getGroupMembers(groupInfo.target, false);
        boolean isManager = false;
        for (GroupMember member : members) {
            if (member.memberId.equals(WfcUIKit.getAppScopeViewModel(UserViewModel.class).getUserId()) && member.type == GroupMember.GroupMemberType.Manager) {
                isManager = true;
                break;
            }
        }

        List<String> memberIds = new ArrayList<>(members.size());
        for (GroupMember member : members) {
            // The owner is always left out, and other managers are left out only when the current
            // user is a manager. Example: owner A, managers B and C, member D. User B gets only D,
            // while a user who is not a manager gets B, C and D.
            if (!member.memberId.equals(groupInfo.owner) && !(isManager && member.type == GroupMember.GroupMemberType.Manager)) {
                memberIds.add(member.memberId);
            }
        }

        pickContactViewModel = ViewModelProviders.of(this).get(PickContactViewModel.class);
        // observeForever is not tied to the lifecycle, which is why onDestroy removes this
        // observer.
        pickContactViewModel.contactCheckStatusUpdateLiveData().observeForever(contactCheckStatusUpdateLiveDataObserver);
        UserViewModel userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        // The current user's own entry can never be ticked.
        pickContactViewModel.setUncheckableIds(Collections.singletonList(userViewModel.getUserId()));
        pickContactViewModel.setMaxPickCount(maxCount);
        ContactViewModel contactViewModel = ViewModelProviders.of(this).get(ContactViewModel.class);
        List<UIUserInfo> uiUserInfos = userInfoToUIUserInfo(contactViewModel.getContacts(memberIds));
        pickContactViewModel.setContacts(uiUserInfos);
        mAdapter = new RemoveGroupMemberAdapter(this);
        rvMemberManger.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvMemberManger.setAdapter(mAdapter);
        mAdapter.setOnContactClickListener(this);

        // The adapter shares the view model's list, so the search subsets hold the same UIUserInfo
        // objects and a flag changed in one list shows in the other.
        mAdapter.setNewData(uiUserInfos);

        mSearchAdapter = new RemoveGroupMemberAdapter(this);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mSearchRecyclerView.setAdapter(mSearchAdapter);
        // The search row's own click handler has already flipped the flag, so clickItem only
        // forwards the tap to onContactClick and redraws the main list.
        mSearchAdapter.setOnContactClickListener(new RemoveGroupMemberAdapter.OnContactClickListener() {
            @Override
            public void onContactClick(UIUserInfo userInfo) {
                // 通知选中状态并刷新mAdapter
                mAdapter.clickItem(userInfo);
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Empty text clears the results and shows the tip overlay that closes the search.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    mSearchAdapter.setNewData(null);
                    mTipTxt.setVisibility(View.VISIBLE);
                } else {
                    // getSearchList returns null when nothing matches, so the results are cleared
                    // the same way as for empty text.
                    mSearchAdapter.setNewData(mAdapter.getSearchList(charSequence.toString()));
                    mTipTxt.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Dropping any initial focus keeps the search list hidden until the user taps the box.
        mEditText.clearFocus();

        // The confirm button starts disabled and shows the plain label.
        updatePickStatus(null);
    }

    /**
     * Null input gives null, and otherwise the list holds one UIUserInfo per UserInfo, in the same
     * order.
     */
    protected List<UIUserInfo> userInfoToUIUserInfo(List<UserInfo> userInfos) {
        if (userInfos != null) {
            List<UIUserInfo> uiUserInfos = new ArrayList<>(userInfos.size());
            for (UserInfo userInfo : userInfos
            ) {
                uiUserInfos.add(new UIUserInfo(userInfo));
            }
            return uiUserInfos;
        }
        return null;
    }

    @Override
    public void onContactClick(UIUserInfo userInfo) {
        // Passes the flag the adapter has just set, so the view model receives the new state.
        pickContactViewModel.checkContact(userInfo, userInfo.isChecked());
    }

    @OnFocusChange(R.id.user_select_search_edit)
    void onSearchEditTextFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            mSearchRecyclerView.setVisibility(View.VISIBLE);
            mTipTxt.setVisibility(View.VISIBLE);
        } else {
            hideSearch();
        }
    }

    // 点击返回键取消搜索
    @Override
    public void onBackPressed() {
        // When the search list is open, back closes it instead of leaving the screen.
        if (mSearchRecyclerView.getVisibility() == View.VISIBLE) {
            hideSearch();
        } else {
            super.onBackPressed();
        }
    }

    // 点击最后面的区域，取消搜索
    @OnClick(R.id.user_select_search_tip_txt)
    public void hideSearchLayout() {
        hideSearch();
    }

    private void hideSearch() {
        mSearchRecyclerView.setVisibility(View.GONE);
        mTipTxt.setVisibility(View.GONE);
        mEditText.clearFocus();
        // 隐藏键盘
        KeyboardUtils.hideSoftInput(mEditText);
    }

    void removeMember(List<UIUserInfo> members) {
        MaterialDialog tmpDlg = new MaterialDialog.Builder(this)
            .content("删除中...")
            .progress(true, 100)
            .cancelable(false)
            .build();
        // With nothing picked the button is reset, no result is set and the activity stays open.
        if (members == null || members.isEmpty()) {
            updatePickStatus(null);
            return;
        }

        tmpDlg.show();
        List<String> memberIds = new ArrayList<>(members.size());
        for (UIUserInfo uiUserInfo : members) {
            // Entries that are not checkable are skipped.
            if (uiUserInfo.isCheckable()) {
                memberIds.add(uiUserInfo.getUserInfo().uid);
            }
        }
        // The observer is bound to this activity. In both outcomes it dismisses the dialog, sets
        // the result, shows a toast and finishes.
        groupViewModel.removeGroupMember(groupInfo, memberIds).observe(this, aBoolean -> {
            tmpDlg.dismiss();
            if (aBoolean) {
                Intent intent = new Intent();
                // The cast holds because memberIds was created as an ArrayList above.
                intent.putStringArrayListExtra("memberIds", (ArrayList<String>) memberIds);
                setResult(RESULT_REMOVE_SUCCESS, intent);
                UIUtils.showToast(UIUtils.getString(R.string.del_member_success));
            } else {
                setResult(RESULT_REMOVE_FAIL);
                UIUtils.showToast(UIUtils.getString(R.string.del_member_fail));
            }
            this.finish();
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        pickContactViewModel.contactCheckStatusUpdateLiveData().removeObserver(contactCheckStatusUpdateLiveDataObserver);
    }
}
