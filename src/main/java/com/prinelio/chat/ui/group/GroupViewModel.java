/*
 * Wraps the ChatManager singleton for group work. Reads of group info and members pass straight
 * through, while each change returns a new LiveData that receives the client's answer when its
 * callback fires. A successful change to an existing group also rereads that group's info without
 * refresh and pushes it onto the shared groupInfoUpdateLiveData. Changing the portrait chains two
 * async steps: an image upload, then the same modify path that other settings use.
 */
package com.prinelio.chat.ui.group;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.ModifyGroupInfoType;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;
import cn.wildfirechat.remote.GeneralCallback2;

import com.prinelio.chat.common.net.repository.ImageRepository;
import com.prinelio.chat.ui.common.AppScopeViewModel;
import com.prinelio.chat.ui.common.OperateResult;
import com.prinelio.chat.ui.contact.model.UIUserInfo;
import com.prinelio.chat.ui.net.SimpleCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Groups and their members, read from and changed through the IM client.
 */
public class GroupViewModel extends ViewModel implements AppScopeViewModel {

    /**
     * Shared across all calls and holds only the latest changed group, as a one-element list.
     * LiveData keeps only its last value, so an observer that attaches late sees just the most
     * recent change.
     */
    private final MutableLiveData<List<GroupInfo>> groupInfoUpdateLiveData = new MutableLiveData<>();

    /**
     * A new group of the user and the picked contacts, named after the first members; answers the
     * new group's id.
     */
    public LiveData<OperateResult<String>> createGroup(Context context, List<UIUserInfo> checkedUsers) {
        // Display names are joined with "、", and the length test runs before each append, so the
        // name can pass 20 chars. For example, names of 8, 8 and 10 chars give lengths 8, then 17
        // with the separator; 17 < 20 lets the third name in to reach 28, and a fourth name is
        // skipped.
        List<String> memberIds = new ArrayList<>();
        StringBuilder name = new StringBuilder();
        for (UIUserInfo user : checkedUsers) {
            // Only the picked users' ids go into the member list.
            memberIds.add(user.getUserInfo().uid);
            if (name.length() < 20) {
                name.append(name.length() == 0 ? "" : "、").append(user.getUserInfo().displayName);
            }
        }
        MutableLiveData<OperateResult<String>> result = new MutableLiveData<>();
        // The portrait argument is null. On success the result holds the new group id with code 0;
        // on failure it holds only the error code.
        ChatManager.Instance().createGroup(name.toString(), null, memberIds, new GeneralCallback2() {
            @Override
            public void onSuccess(String groupId) {
                result.setValue(new OperateResult<>(groupId, 0));
            }

            @Override
            public void onFail(int errorCode) {
                result.setValue(new OperateResult<>(errorCode));
            }
        });
        return result;
    }

    /**
     * Uploads the picture and makes its URL the group's portrait.
     */
    public LiveData<OperateResult<Boolean>> updateGroupPortrait(String groupId, String localPath) {
        MutableLiveData<OperateResult<Boolean>> result = new MutableLiveData<>();
        ImageRepository.upload(new File(localPath), new SimpleCallback<String>() {
            @Override
            public void onUiSuccess(String url) {
                // The inner LiveData from modifyGroupInfo is forwarded with observeForever, as a
                // ViewModel has no lifecycle owner. The caller's result thus receives whatever
                // OperateResult the portrait change produces.
                modifyGroupInfo(groupId, ModifyGroupInfoType.Modify_Group_Portrait, url).observeForever(result::setValue);
            }

            @Override
            public void onUiFailure(int code, String msg) {
                // An upload failure reports false with the upload's code, and no group change is
                // attempted.
                result.setValue(new OperateResult<>(false, code));
            }
        });
        return result;
    }

    private LiveData<OperateResult<Boolean>> modifyGroupInfo(String groupId, ModifyGroupInfoType type, String value) {
        MutableLiveData<OperateResult<Boolean>> result = new MutableLiveData<>();
        // Passing groupId means a success also posts the group's updated info.
        ChatManager.Instance().modifyGroupInfo(groupId, type, value, callback(result, groupId));
        return result;
    }

    /**
     * Sets one setting of the group (owner and managers only); the notification message is left
     * to the server.
     */
    public LiveData<OperateResult<Boolean>> modifyGroupInfo(String groupId, ModifyGroupInfoType type, String value, MessageContent notifyContent) {
        return modifyGroupInfo(groupId, type, value);
    }

    /** Groups whose details changed. */
    public LiveData<List<GroupInfo>> groupInfoUpdateLiveData() {
        return groupInfoUpdateLiveData;
    }

    public GroupInfo getGroupInfo(String groupId, boolean refresh) {
        return ChatManager.Instance().getGroupInfo(groupId, refresh);
    }

    public List<GroupMember> getGroupMembers(String groupId, boolean refresh) {
        return ChatManager.Instance().getGroupMembers(groupId, refresh);
    }

    /** The managers of the group, after its owner when includeOwner. */
    public List<GroupMember> getGroupManageMembers(String groupId, boolean refresh, boolean includeOwner) {
        // The owner is put at index 0 wherever it appears in the member list. For example, members
        // [Manager A, Owner O, Manager B, Normal C] give [O, A, B] with includeOwner. Without it
        // they give [A, B], since the owner then matches neither branch.
        List<GroupMember> managers = new ArrayList<>();
        for (GroupMember member : getGroupMembers(groupId, refresh)) {
            if (member.type == GroupMember.GroupMemberType.Owner && includeOwner) {
                managers.add(0, member);
            } else if (member.type == GroupMember.GroupMemberType.Manager) {
                managers.add(member);
            }
        }
        return managers;
    }

    public LiveData<OperateResult<Boolean>> modifyMyGroupAlias(String groupId, String alias) {
        MutableLiveData<OperateResult<Boolean>> result = new MutableLiveData<>();
        ChatManager.Instance().modifyGroupAlias(groupId, alias, callback(result, groupId));
        return result;
    }

    /** Asks to join the group with the reason; type and extra tell how the user came to it. */
    public LiveData<OperateResult<Boolean>> sendGroupRequest(String groupId, String reason, int type, String extra) {
        MutableLiveData<OperateResult<Boolean>> result = new MutableLiveData<>();
        // callback gets null as the group id, so a sent request answers only the result and posts
        // no group update.
        ChatManager.Instance().sendGroupRequest(groupId, reason, callback(result, null));
        return result;
    }

    /** The owner or a manager (operatorId) decides on uid's request: status 1 lets them in, 2 refuses. */
    public LiveData<OperateResult<Boolean>> handleGroupRequest(String uid, String groupId, String operatorId, int status) {
        MutableLiveData<OperateResult<Boolean>> result = new MutableLiveData<>();
        // The client takes the group first, then uid, which is the reverse of this method's own
        // parameter order.
        ChatManager.Instance().handleGroupRequest(groupId, uid, status, callback(result, groupId));
        return result;
    }

    public LiveData<OperateResult<Boolean>> setGroupManager(String groupId, boolean isSet, List<String> memberIds) {
        MutableLiveData<OperateResult<Boolean>> result = new MutableLiveData<>();
        ChatManager.Instance().setGroupManager(groupId, isSet, memberIds, callback(result, groupId));
        return result;
    }

    /**
     * Answers only true or false, so the error code of a failure is dropped. On success the
     * group's info is posted, as with the other changes.
     */
    public LiveData<Boolean> removeGroupMember(GroupInfo groupInfo, List<String> memberIds) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        ChatManager.Instance().removeGroupMembers(groupInfo.target, memberIds, new GeneralCallback() {
            @Override
            public void onSuccess() {
                result.setValue(true);
                groupInfoUpdateLiveData.setValue(Collections.singletonList(getGroupInfo(groupInfo.target, false)));
            }

            @Override
            public void onFail(int errorCode) {
                result.setValue(false);
            }
        });
        return result;
    }

    /** Answers true or the error code; a change to a group is also told on groupInfoUpdateLiveData. */
    private GeneralCallback callback(MutableLiveData<OperateResult<Boolean>> result, String changedGroupId) {
        return new GeneralCallback() {
            @Override
            public void onSuccess() {
                // Success always carries code 0. A null changedGroupId skips the update post.
                result.setValue(new OperateResult<>(true, 0));
                if (changedGroupId != null) {
                    groupInfoUpdateLiveData.setValue(Collections.singletonList(getGroupInfo(changedGroupId, false)));
                }
            }

            @Override
            public void onFail(int errorCode) {
                result.setValue(new OperateResult<>(false, errorCode));
            }
        };
    }
}
