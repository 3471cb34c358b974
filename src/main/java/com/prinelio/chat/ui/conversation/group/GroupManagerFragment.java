/*
 * Shows two switches for one group, mute-all and the searchable flag, and sends each toggle to the
 * server through GroupViewModel. newInstance stores the group id in the arguments, and beforeViews
 * reads it back and loads the view model and the GroupInfo. afterViews sets the switches from
 * GroupInfo before attaching listeners, so the initial values do not send requests. When a request
 * fails, the switch is reverted without firing its listener; when it succeeds, the local GroupInfo
 * field is updated to match.
 */
package com.prinelio.chat.ui.conversation.group;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.Bind;

import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.ModifyGroupInfoType;

import com.kyleduo.switchbutton.SwitchButton;
import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseFragment;
import com.prinelio.chat.ui.common.OperateResult;
import com.prinelio.chat.ui.group.GroupViewModel;

public class GroupManagerFragment extends BaseFragment {

    private String groupId;
    private GroupViewModel groupViewModel;
    private GroupInfo groupInfo;

    @Bind(R.id.allMuteSwitchButton) SwitchButton allMuteSwitchButton;
    @Bind(R.id.notAddSwitchButton) SwitchButton notAddSwitchButton;

    /**
     * beforeViews reads "groupId" from the arguments, so the fragment expects to be created
     * through this factory.
     */
    public static GroupManagerFragment newInstance(String groupId) {
        Bundle args = new Bundle();
        args.putString("groupId",groupId);
        GroupManagerFragment fragment = new GroupManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void beforeViews() {
        groupId = getArguments().getString("groupId");
        groupViewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        // initStatus reads mute and searchable from this object, so it must be non-null by the
        // time afterViews runs.
        groupInfo = groupViewModel.getGroupInfo(groupId, true);
    }

    @Override
    protected void afterViews() {
        this.initStatus();
        // Listeners are attached after initStatus, so the setChecked calls there do not trigger
        // muteGroup or notAddGroup.
        allMuteSwitchButton.setOnCheckedChangeListener((buttonView, isChecked)->{
            muteGroup(isChecked);
        });

        notAddSwitchButton.setOnCheckedChangeListener((buttonView, isChecked)->{
            notAddGroup(isChecked);
        });
    }

    private void initStatus(){
        // Only a stored value of 1 shows as on; 0 or any other value shows off.
        allMuteSwitchButton.setChecked(groupInfo.mute == 1);
        notAddSwitchButton.setChecked(groupInfo.searchable == 1);
    }

    private void muteGroup(boolean muteChecked){
        // Mute is sent as "1" or "0". On failure, setCheckedNoEvent restores the previous state
        // without re-entering the listener, which would otherwise send a second request.
        groupViewModel.modifyGroupInfo(groupId, ModifyGroupInfoType.Modify_Group_Mute, muteChecked ? "1" : "0", null)
                .observe(this, new Observer<OperateResult<Boolean>>() {
                    @Override
                    public void onChanged(@Nullable OperateResult<Boolean> booleanOperateResult) {
                        if (!booleanOperateResult.getResult()){
                            allMuteSwitchButton.setCheckedNoEvent(!muteChecked);
                        }else {
                            groupInfo.mute = muteChecked ? 1 : 0;
                        }
                    }
                });
    }

    private void notAddGroup(boolean checked){
        // Same flow as muteGroup, but for the searchable field. Checked sends "1", and a failed
        // request puts the switch back.
        groupViewModel.modifyGroupInfo(groupId, ModifyGroupInfoType.Modify_Group_Searchable, checked ? "1" : "0", null)
                .observe(this, new Observer<OperateResult<Boolean>>() {
                    @Override
                    public void onChanged(@Nullable OperateResult<Boolean> booleanOperateResult) {
                        if (!booleanOperateResult.getResult()){
                            notAddSwitchButton.setCheckedNoEvent(!checked);
                        }else {
                            groupInfo.searchable = checked ? 1 : 0;
                        }
                    }
                });
    }

    @Override
    protected int contentLayout() {
        return R.layout.fragment_group_manager;
    }
}
