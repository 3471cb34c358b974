/*
 * Screen where a group's owner sets group options: two switches change mute and searchable, one
 * row opens a chooser for the join mode, and other rows open member management, ownership transfer
 * and auto-friend screens. beforeViews reads the group id from the arguments and loads groupInfo,
 * which afterViews and every handler then read and update. initStatus paints the controls from
 * groupInfo without firing events, and only after that are the switch listeners attached. Each
 * change goes to the server through groupViewModel.modifyGroupInfo. The local groupInfo is updated
 * only on success, and a failed switch change is rolled back.
 */
package com.prinelio.chat.ui.conversation.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.Bind;
import butterknife.OnClick;

import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.ModifyGroupInfoType;
import cn.wildfirechat.model.UserInfo;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseFragment;
import com.prinelio.chat.common.widget.customview.OptionItemView;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.common.OperateResult;
import com.prinelio.chat.ui.contact.ContactViewModel;
import com.prinelio.chat.ui.group.GroupViewModel;
import com.prinelio.chat.ui.user.UserViewModel;

import java.util.ArrayList;
import java.util.List;

public class GroupOwnerManagerFragment extends BaseFragment {
    /**
     * Request code for the join-mode screen; onActivityResult acts on a result only when it
     * carries this code.
     */
    public final int ADD_MODE_CODE=101;
    private String groupId;
    private GroupInfo groupInfo;
    private GroupViewModel groupViewModel;
    @Bind(R.id.allMuteSwitchButton)
    SwitchButton allMuteSwitchButton;
    @Bind(R.id.notAddSwitchButton)
    SwitchButton notAddSwitchButton;
    @Bind(R.id.groupAddModeOptionItemView)
    OptionItemView groupAddModeOptionItemView;
    @Bind(R.id.groupAutoFriendOptionItemView)
    OptionItemView groupAutoFriendOptionItemView;


    /**
     * Passes the id in the arguments bundle under "groupId", the key that beforeViews reads back.
     */
    public static GroupOwnerManagerFragment newInstance(String groupId) {
        Bundle args = new Bundle();
        args.putString("groupId", groupId);

        GroupOwnerManagerFragment fragment = new GroupOwnerManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void beforeViews() {
        groupId = getArguments().getString("groupId");
        groupViewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        groupInfo = groupViewModel.getGroupInfo(groupId, false);
    }

    @Override
    protected void afterViews() {
        initStatus();
        allMuteSwitchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            muteGroup(isChecked);
        });
        notAddSwitchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            notAddGroup(isChecked);
        });
    }

    private void initStatus(){
        // Uses the no-event setter so that painting the saved state does not send the same value
        // back to the server through the listeners added in afterViews.
        allMuteSwitchButton.setCheckedNoEvent(groupInfo.mute == 1);
        notAddSwitchButton.setCheckedNoEvent(groupInfo.searchable==1);// 1表示群可以被搜索
        // Maps joinType to a label: 0, 1 and 2 each have a string, and any other value leaves the
        // label as it was.
        switch (groupInfo.joinType){
            case 0:
                groupAddModeOptionItemView.setRightText(R.string.group_manage_add_mode_all);
                break;
            case 1:
                groupAddModeOptionItemView.setRightText(R.string.group_manage_add_mode_manage);
                break;
            case 2:
                groupAddModeOptionItemView.setRightText(R.string.group_manage_add_mode_none);
                break;

        }

    }

    private void muteGroup(boolean isMute){
        // Sends "1" to mute and "0" to unmute; the observer is bound to this fragment as its
        // lifecycle owner.
        groupViewModel.modifyGroupInfo(groupId, ModifyGroupInfoType.Modify_Group_Mute, isMute ? "1" : "0", null)
                .observe(this, new Observer<OperateResult<Boolean>>() {
                    @Override
                    public void onChanged(OperateResult<Boolean> booleanOperateResult) {
                        if (!booleanOperateResult.getResult()) {
                            // Rolling back with the no-event setter keeps the switch listener from
                            // firing and sending another request.
                            allMuteSwitchButton.setCheckedNoEvent(!isMute);
                            ToastUtils.showShort("设置失败");
                        } else {
                            groupInfo.mute = isMute ? 1 : 0;
                        }
                    }
                });
    }

    private void notAddGroup(boolean isChecked){
        // Follows the same pattern as muteGroup, but for the searchable flag: checked sends "1",
        // unchecked sends "0", and a failure flips the switch back.
        groupViewModel.modifyGroupInfo(groupId,
                ModifyGroupInfoType.Modify_Group_Searchable,
                isChecked ? "1" : "0", null)
                .observe(this, new Observer<OperateResult<Boolean>>() {
                    @Override
                    public void onChanged(OperateResult<Boolean> booleanOperateResult) {
                        if (!booleanOperateResult.getResult()) {
                            notAddSwitchButton.setCheckedNoEvent(!isChecked);
                            ToastUtils.showShort("设置失败");
                        } else {
                            groupInfo.searchable = (isChecked) ? 1:0;
                        }
                    }
                });
    }

    @OnClick(R.id.groupManagerOptionItemView)
    void groupManager() {
        groupViewModel.getGroupMembers(groupId, false);
        GroupManagerMemberActivity.startActivity(getActivity(), groupId);
    }

    @OnClick(R.id.groupAddModeOptionItemView)
    void groupAddMode(){
        LogUtils.w("groupInfo.joinType = " + groupInfo.joinType);

        // Hands the current joinType to the chooser under "addMode"; the chosen value comes back
        // in onActivityResult under the same key.
        Intent intent = new Intent(getActivity(),GroupManageAddModeActivity.class);
        intent.putExtra("addMode",groupInfo.joinType);
        startActivityForResult(intent,ADD_MODE_CODE);

    }

    @OnClick(R.id.groupTransferOptionItemView)
    void transferGroup(){

        // Builds the transfer candidates. Member ids are looked up as contacts, each contact whose
        // member has a non-empty group alias takes that alias as its display name, and the current
        // user is dropped. For example, members u1 (alias "Boss"), u2 (no alias) and the current
        // user u3 give a list with u1 shown as Boss and u2 under its own name.
        List<GroupMember>originalMembers = groupViewModel.getGroupMembers(groupId, false);

        List<String>idList = new ArrayList<>();
        for (GroupMember member:originalMembers){
            idList.add(member.memberId);
        }

        ContactViewModel contactViewModel = ViewModelProviders.of(this).get(ContactViewModel.class);
        List<UserInfo>userInfos = contactViewModel.getContacts(idList);

        for (GroupMember member : originalMembers) {//有了memberId之后就去用memberId一个一个解析
            for (UserInfo userInfo : userInfos) {
                // Stops at the first contact with the member's uid; members with an empty alias
                // keep the contact's own name.
                if (!TextUtils.isEmpty(member.alias) && member.memberId.equals(userInfo.uid)) {//alias是别名
                    userInfo.displayName = member.alias;
                    break;
                }
            }

        }



        ArrayList<UserInfo> otherMembers = new ArrayList<>();
        UserViewModel userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);

        String userId = userViewModel.getUserId();
        for (UserInfo member : userInfos) {
            if (!userId.equals(member.uid)) {//过滤掉自己。
                otherMembers.add(member);
            }
        }
        GroupTransferListActivity.startGroupTransfer(getActivity(), groupId,otherMembers);
    }

    @OnClick(R.id.groupAutoFriendOptionItemView)
    void autoAddFriend(){
        Intent intent = new Intent(getActivity(),GroupAutoAddFriendActivity.class);
        // Only the group's target is passed, under the "groupInfo" key.
        intent.putExtra("groupInfo",groupInfo.target);
        startActivity(intent);
    }

    /**
     * 用这个更改加群方式
     * @param addMode
     */
    private void changeAddMode(int addMode){
        // The dialog is shown before the request and closed in the observer whatever the outcome.
        MaterialDialog progressDialog = createDialog();
        progressDialog.show();

        // The join type is sent as its decimal text, so mode 2 becomes "2".
        groupViewModel.modifyGroupInfo(groupId, ModifyGroupInfoType.Modify_Group_JoinType, ""+addMode, null)
                .observe(this, new Observer<OperateResult<Boolean>>() {
                    @Override
                    public void onChanged(OperateResult<Boolean> booleanOperateResult) {
                        // Closes the progress dialog, then, once the server took it, stores the
                        // new mode and redraws the label through initStatus.
                        progressDialog.dismiss();
                        if (!booleanOperateResult.getResult()) {
                            ToastUtils.showShort("设置失败");
                            return;
                        }
                        groupInfo.joinType = addMode;
                        initStatus();
                        ToastUtils.showShort(R.string.modification_success);
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ADD_MODE_CODE){
                // A RESULT_OK without data is ignored; with data but no "addMode" extra, mode 0 is
                // applied.
                if (data == null) {
                    return;
                }
                int addMode = data.getIntExtra("addMode",0);
                changeAddMode(addMode);
            }

        }
    }


    /**
     * Builds an indeterminate loading dialog; the caller must show it and dismiss it.
     */
    public MaterialDialog createDialog(){
        return new MaterialDialog.Builder(getActivity())
                .content(R.string.loading_hint)
                .progress(true,100)
                .build();
    }


    @Override
    protected int contentLayout() {
        return R.layout.fragment_group_owner_manager;
    }
}
