package com.prinelio.chat.ui.group;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.wildfirechat.model.ModifyGroupInfoType;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;
import cn.wildfirechat.remote.GeneralCallback2;

import com.prinelio.chat.ui.common.AppScopeViewModel;
import com.prinelio.chat.ui.common.OperateResult;
import com.prinelio.chat.ui.contact.model.UIUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups and their members, read from and changed through the IM client.
 */
public class GroupViewModel extends ViewModel implements AppScopeViewModel {

    /**
     * A new group of the user and the picked contacts, named after the first members; answers the
     * new group's id.
     */
    public LiveData<OperateResult<String>> createGroup(Context context, List<UIUserInfo> checkedUsers) {
        List<String> memberIds = new ArrayList<>();
        StringBuilder name = new StringBuilder();
        for (UIUserInfo user : checkedUsers) {
            memberIds.add(user.getUserInfo().uid);
            if (name.length() < 20) {
                name.append(name.length() == 0 ? "" : "、").append(user.getUserInfo().displayName);
            }
        }
        MutableLiveData<OperateResult<String>> result = new MutableLiveData<>();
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

    public LiveData<OperateResult<Boolean>> updateGroupPortrait(String groupId, String portraitUrl) {
        return modifyGroupInfo(groupId, ModifyGroupInfoType.Modify_Group_Portrait, portraitUrl);
    }

    private LiveData<OperateResult<Boolean>> modifyGroupInfo(String groupId, ModifyGroupInfoType type, String value) {
        MutableLiveData<OperateResult<Boolean>> result = new MutableLiveData<>();
        ChatManager.Instance().modifyGroupInfo(groupId, type, value, new GeneralCallback() {
            @Override
            public void onSuccess() {
                result.setValue(new OperateResult<>(true, 0));
            }

            @Override
            public void onFail(int errorCode) {
                result.setValue(new OperateResult<>(false, errorCode));
            }
        });
        return result;
    }
}
