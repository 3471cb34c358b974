/*
 * View model over the IM client's contact calls. Friend and user lookups return lists at once,
 * while search, delete and alias changes start an asynchronous call and return a new LiveData that
 * gets one value when the callback fires. Each call makes its own LiveData, so observers must
 * attach to the returned object.
 */
package com.prinelio.chat.ui.contact;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;
import cn.wildfirechat.remote.SearchUserCallback;

import com.prinelio.chat.ui.common.OperateResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人：好友列表、按 id 取用户、查找用户、删除好友，数据来自 IM
 */
public class ContactViewModel extends ViewModel {

    public List<UserInfo> getFriends(boolean refresh) {
        // refresh goes to getMyFriendList unchanged; the ids it returns are turned into user infos
        // in one call.
        return ChatManager.Instance().getUserInfos(ChatManager.Instance().getMyFriendList(refresh));
    }

    public List<UserInfo> getContacts(List<String> ids) {
        return ChatManager.Instance().getUserInfos(ids);
    }

    /**
     * 按 ID 或手机号查找用户；查不到时为空列表
     */
    public LiveData<List<UserInfo>> searchUser(String keyword) {
        MutableLiveData<List<UserInfo>> result = new MutableLiveData<>();
        ChatManager.Instance().searchUser(keyword, new SearchUserCallback() {
            @Override
            public void onSuccess(List<UserInfo> userInfos) {
                // setValue must run on the main thread, so this relies on the client calling back
                // there.
                result.setValue(userInfos);
            }

            @Override
            public void onFail(int errorCode) {
                // A failure looks the same as finding nobody: an empty list, with the error code
                // not passed on.
                result.setValue(new ArrayList<>());
            }
        });
        return result;
    }

    public LiveData<OperateResult<Integer>> deleteFriend(String userId) {
        MutableLiveData<OperateResult<Integer>> result = new MutableLiveData<>();
        ChatManager.Instance().deleteFriend(userId, new GeneralCallback() {
            @Override
            public void onSuccess() {
                // Result 0 with error code 0, so isSuccess is true.
                result.setValue(new OperateResult<>(0, 0));
            }

            @Override
            public void onFail(int errorCode) {
                // Null result with the client's code; isSuccess is false only when that code is
                // nonzero.
                result.setValue(new OperateResult<>(errorCode));
            }
        });
        return result;
    }

    public String getFriendAlias(String userId) {
        return ChatManager.Instance().getFriendAlias(userId);
    }

    /**
     * 设置好友备注；空备注即去掉备注
     */
    public LiveData<OperateResult<Integer>> setFriendAlias(String userId, String alias) {
        MutableLiveData<OperateResult<Integer>> result = new MutableLiveData<>();
        ChatManager.Instance().setFriendAlias(userId, alias, new GeneralCallback() {
            @Override
            public void onSuccess() {
                result.setValue(new OperateResult<>(0, 0));
            }

            @Override
            public void onFail(int errorCode) {
                result.setValue(new OperateResult<>(errorCode));
            }
        });
        return result;
    }
}
