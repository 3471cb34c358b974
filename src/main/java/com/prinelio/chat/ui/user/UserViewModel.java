package com.prinelio.chat.ui.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.prinelio.chat.ui.common.AppScopeViewModel;

import java.util.List;

/**
 * The logged-in user and the users the app shows, read from the IM client.
 */
public class UserViewModel extends ViewModel implements AppScopeViewModel {

    private final MutableLiveData<List<UserInfo>> userInfoLiveData = new MutableLiveData<>();

    /**
     * Users whose details changed.
     */
    public LiveData<List<UserInfo>> userInfoLiveData() {
        return userInfoLiveData;
    }

    public String getUserId() {
        return ChatManager.Instance().getUserId();
    }

    public UserInfo getUserInfo(String userId, boolean refresh) {
        return ChatManager.Instance().getUserInfo(userId, refresh);
    }

    /**
     * The user, delivered on the main thread.
     */
    public LiveData<UserInfo> getUserInfoAsync(String userId, boolean refresh) {
        MutableLiveData<UserInfo> data = new MutableLiveData<>();
        data.postValue(getUserInfo(userId, refresh));
        return data;
    }

    public String getUserDisplayName(UserInfo userInfo) {
        return ChatManager.Instance().getUserDisplayName(userInfo);
    }
}
