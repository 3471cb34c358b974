/*
 * Manages a group's managers. It lists the current managers with avatar and name, adds one at a
 * time by picking from the other members, and removes several at once in edit mode. beforeViews
 * loads the members, keeps only Manager entries, and resolves them to UserInfo, with group aliases
 * as display names. initStatus and showView render that list. Adding opens
 * GroupManagerListActivity, and its result reaches addGroupManager through onActivityResult.
 * Removal is started from the toolbar's right-hand text. mUserInfos (shown managers),
 * mEditUserInfos (ticked for removal) and isEdit are the shared state that every render reads.
 */
package com.prinelio.chat.ui.conversation.group;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.Bind;
import butterknife.OnClick;

import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.ToastUtils;
import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.group.GroupViewModel;
import com.prinelio.chat.ui.user.UserViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class GroupManagerMemberActivity extends BaseActivity {
    private String groupId;
    /**
     * Flipped by the toolbar text. While true, rows show checkboxes and accept taps, and the add
     * row is faded and disabled.
     */
    private boolean isEdit;
    private GroupViewModel groupViewModel;
    /**
     * After filterMember, this holds only members of Manager type.
     */
    List<GroupMember> mGroupMembers;
    /**
     * Managers currently shown. refreshUserInfos replaces it, addGroupManager appends to it, and
     * removeGroupManager prunes it by uid.
     */
    List<UserInfo> mUserInfos = new ArrayList<>();
    /**
     * Users ticked for removal. Membership is tested with contains, which relies on UserInfo
     * equality.
     */
    private ArrayList<UserInfo> mEditUserInfos = new ArrayList<>();
    /**
     * Row views cached by position, so a re-render reuses inflated rows. Each render rebinds
     * content and click handling, so a reused row acts for the user now at its index.
     */
    private SparseArray<View> mViewSparseArray;
    @Bind(R.id.llGroupManager) LinearLayout llGroupManager;
    @Bind(R.id.llAddGroupManager) LinearLayout llAddGroupManager;
    @Bind(R.id.tvCountGroupManager) TextView tvCountGroupManager;

    public static void startActivity(Context context,String groupId){
        Intent intent = new Intent(context,GroupManagerMemberActivity.class);
        intent.putExtra("groupId",groupId);
        context.startActivity(intent);
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        groupId = getIntent().getStringExtra("groupId");
        groupViewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        // filterMember must run first, because refreshUserInfos iterates mGroupMembers, which
        // filterMember loads.
        this.filterMember();
        this.refreshUserInfos();
    }

    @Override
    protected void afterViews() {
        this.initStatus();
        this.initTitleRight();
    }

    /**
     * Each call replaces the click listener and refreshes the label. A tap flips isEdit. With
     * nothing ticked, it only re-renders. With users ticked, it sends them for removal, and the
     * callback clears the selection and re-renders. For example, with two users ticked in edit
     * mode, a tap sets isEdit to false and removes both, so the screen returns to normal mode.
     */
    private void initTitleRight(){
        TextView editView = getPrinelioToolbar().getTvRight();
        editView.setOnClickListener(v->{
            isEdit = !isEdit;
            if (mEditUserInfos.isEmpty()){
                this.initTitleRight();
                this.initStatus();
            }else {
                this.removeGroupManager(groupId,mEditUserInfos);
            }
        });
        // A non-empty selection takes precedence and shows the cancel-manager label; otherwise the
        // label toggles between cancel and edit.
        if (mEditUserInfos != null && mEditUserInfos.size() > 0){
            editView.setText(R.string.group_manage_manager_cancel);
        }else {
            editView.setText(isEdit ? R.string.cancel : R.string.edit);
        }

    }

    /**
     * The add row is disabled in edit mode or once five managers exist. With five managers it is
     * faded even outside edit mode, and the count reads "5/5". An empty or null list hides the
     * container.
     */
    private void initStatus(){
        llAddGroupManager.setAlpha(isEdit ? 0.5f : 1f);
        llAddGroupManager.setEnabled(!isEdit);

        if (mUserInfos == null || mUserInfos.isEmpty()){
            llGroupManager.setVisibility(View.GONE);
        }else if (mUserInfos.size() >= 5){
            llAddGroupManager.setAlpha(0.5f);
            llAddGroupManager.setEnabled(false);
            llGroupManager.setVisibility(View.VISIBLE);
        }else {
            llGroupManager.setVisibility(View.VISIBLE);
        }
        // The count is formatted as the manager total followed by "/5"; a null list counts as 0.
        tvCountGroupManager.setText(getString(R.string.group_manage_manager_count,
                (mUserInfos == null ? 0 : mUserInfos.size()) + "/5"));
        showView();
    }

    /**
     * Rebuilds the container from mUserInfos on every call; the cached rows are detached and then
     * added back in list order.
     */
    private void showView(){
        if (mUserInfos == null){
            return;
        }
        llGroupManager.removeAllViews();
        if (mViewSparseArray == null){
            mViewSparseArray = new SparseArray<>();
        }
        for (int i = 0; i < mUserInfos.size(); i++) {
            View checkView = mViewSparseArray.get(i);
            if (checkView == null){
                checkView = View.inflate(this, R.layout.layout_group_manage_manager_item, null);
                mViewSparseArray.put(i,checkView);
            }
            ImageView selectorView = checkView.findViewById(R.id.ivGroupManagerItem);
            selectorView.setVisibility(isEdit ? View.VISIBLE :  View.GONE);
            ImageView groupMemberHead = checkView.findViewById(R.id.ivHeadGroupManagerItem);
            TextView  groupMemberName = checkView.findViewById(R.id.tvNameGroupManagerItem);
            UserInfo  userInfo = mUserInfos.get(i);
            // The checkbox icon is set even when hidden, so it is already correct when edit mode
            // shows it.
            if (mEditUserInfos.contains(userInfo)){
                selectorView.setImageResource(R.mipmap.checkbox_checked);
            }else {
                selectorView.setImageResource(R.mipmap.checkbox_normal_black);
            }
            GlideImgManager.loadImage(this, userInfo.portrait, groupMemberHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
            String displayName = userInfo.displayName;
            // Falls back to the account name when no display name or group alias is set.
            if (TextUtils.isEmpty(displayName)){
                displayName = userInfo.name;
            }
            groupMemberName.setText(displayName);
            // Taps do nothing outside edit mode. In edit mode a tap toggles the user in the
            // selection, swaps the icon in place, and refreshes the toolbar label without a full
            // re-render.
            checkView.setOnClickListener(view->{
                if (isEdit){
                    if (mEditUserInfos.contains(userInfo)){
                        mEditUserInfos.remove(userInfo);
                        selectorView.setImageResource(R.mipmap.checkbox_normal_black);
                    }else {
                        mEditUserInfos.add(userInfo);
                        selectorView.setImageResource(R.mipmap.checkbox_checked);
                    }
                    initTitleRight();
                }
            });
            llGroupManager.addView(checkView);
        }
    }

    /**
     * Builds the candidate list: all group members, minus the current user and anyone whose uid is
     * already in mUserInfos, with group aliases applied. For example, with members self, A, B and
     * C, where A is a manager, only B and C are passed to the picker.
     */
    @OnClick(R.id.llAddGroupManager)
    public void addManagerMember(){
        List<GroupMember> groupMembers = groupViewModel.getGroupMembers(groupId, false);
        List<String>      memberIds    = new ArrayList<>();
        for (GroupMember m : groupMembers) {
            memberIds.add(m.memberId);
        }
        List<UserInfo> userInfos = ChatManager.Instance().getUserInfos(memberIds, groupId);
        String selfId = WfcUIKit.getAppScopeViewModel(UserViewModel.class).getUserId();
        Iterator<UserInfo> iterator = userInfos.iterator();
        while (iterator.hasNext()) {
            UserInfo u = iterator.next();
            // The current user is dropped before the manager check, so the inner loop is skipped
            // for that entry.
            if (u.uid.equals(selfId)) {
                iterator.remove();
            } else if (mUserInfos != null && !mUserInfos.isEmpty()){
                for (UserInfo info : mUserInfos){
                    if (info.uid.equals(u.uid)){
                        iterator.remove();
                        break;
                    }
                }
            }
        }

        // A non-empty alias overrides displayName, so the picker shows the same names as the
        // manager list.
        for (GroupMember member : groupMembers) {
            for (UserInfo userInfo : userInfos) {
                if (!TextUtils.isEmpty(member.alias) && member.memberId.equals(userInfo.uid)) {
                    userInfo.displayName = member.alias;
                    break;
                }
            }
        }

        ArrayList<UserInfo> bridgeUsers = new ArrayList<>();
        bridgeUsers.addAll(userInfos);
        Intent intent = new Intent(this, GroupManagerListActivity.class);
        intent.putParcelableArrayListExtra("userInfos", bridgeUsers);
        // onActivityResult does not check request code 100; any RESULT_OK result that carries a
        // "userInfo" extra adds a manager.
        startActivityForResult(intent,100);
    }

    /**
     * Loads the member list only when none is held, then removes every entry whose type is not
     * Manager.
     */
    private void filterMember(){
        if (mGroupMembers == null){
            mGroupMembers = groupViewModel.getGroupMembers(groupId, true);
        }
        Iterator<GroupMember> iterator = mGroupMembers.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().type != GroupMember.GroupMemberType.Manager){
                iterator.remove();
            }
        }
    }

    /**
     * Resolves the manager ids to UserInfo and then overwrites displayName with each member's
     * non-empty alias, matched by uid.
     */
    public void refreshUserInfos() {
        List<String> memberIds = new ArrayList<>();
        for (GroupMember m : mGroupMembers) {
            memberIds.add(m.memberId);
        }
        mUserInfos = ChatManager.Instance().getUserInfos(memberIds, groupId);

        for (GroupMember m : mGroupMembers) {
            for (UserInfo u : mUserInfos) {
                if (!TextUtils.isEmpty(m.alias) && m.memberId.equals(u.uid)) {
                    u.displayName = m.alias;
                    break;
                }
            }
        }
    }

    /**
     * On success, the user is appended to mUserInfos and the screen re-renders locally, without
     * resolving users again; on failure, a toast is shown and the list is left unchanged.
     */
    private void addGroupManager(String groupId,UserInfo userInfo){
        groupViewModel.setGroupManager(groupId,true, Arrays.asList(userInfo.uid))
                .observe(this,(result)->{
                    if (result.getResult()){
                        if (mUserInfos == null){
                            mUserInfos = new ArrayList<>();
                        }
                        mUserInfos.add(userInfo);
                        this.initStatus();
                        groupViewModel.getGroupMembers(groupId,true);
                    }else {
                        ToastUtils.showShort(R.string.group_manage_manager_add_fail);
                    }
                });
    }

    /**
     * Sends every selected uid in a single request. On success, all matching uids are dropped from
     * mUserInfos. Whatever the outcome, the selection is cleared and the label and rows are
     * redrawn.
     */
    private void removeGroupManager(String groupId,List<UserInfo> userInfos){
        List<String> memberIds = new ArrayList<>();
        for (UserInfo info : userInfos){
            memberIds.add(info.uid);
        }
        groupViewModel.setGroupManager(groupId,false, memberIds)
                .observe(this, result -> {
                    if (result.getResult()){
                        Iterator<UserInfo> iterator = mUserInfos.iterator();
                        while (iterator.hasNext()) {
                            UserInfo userInfo = iterator.next();
                            for (UserInfo removeUserInfo : userInfos){
                                if (userInfo.uid.equals(removeUserInfo.uid)){
                                    iterator.remove();
                                }
                            }
                        }
                    } else {
                        ToastUtils.showShort(R.string.group_manage_manager_cancel_fail);
                    }
                    mEditUserInfos.clear();
                    this.initTitleRight();
                    this.initStatus();
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing extra changes nothing.
        if (resultCode == RESULT_OK && data != null){
            UserInfo userInfo = data.getParcelableExtra("userInfo");
            if (userInfo != null){
                addGroupManager(groupId,userInfo);
            }
        }
    }

    @Override
    protected int contentLayout() {
        return R.layout.act_group_manager_member;
    }
}
