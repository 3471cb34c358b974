/*
 * Wraps ChatManager's user calls for the UI and turns its callbacks into LiveData. The constructor
 * registers the model for user-info updates and onCleared unregisters it, so updates reach
 * userInfoLiveData only while the model lives. modifyMyInfo reports success or an error code, and
 * updateUserPortrait chains an upload with a portrait change.
 */
package com.prinelio.chat.ui.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.wildfirechat.model.ModifyMyInfoEntry;
import cn.wildfirechat.model.ModifyMyInfoType;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;
import cn.wildfirechat.remote.OnUserInfoUpdateListener;

import com.prinelio.chat.common.net.repository.ImageRepository;
import com.prinelio.chat.ui.common.AppScopeViewModel;
import com.prinelio.chat.ui.common.OperateResult;
import com.prinelio.chat.ui.net.SimpleCallback;

import java.io.File;
import java.util.Collections;
import java.util.List;


/**
 * The logged-in user and the users the app shows, read from the IM client.
 */
public class UserViewModel extends ViewModel implements AppScopeViewModel, OnUserInfoUpdateListener {

    /**
     * Holds the latest update batch as ChatManager delivered it, not a full list of users.
     */
    private final MutableLiveData<List<UserInfo>> userInfoLiveData = new MutableLiveData<>();

    public UserViewModel() {
        ChatManager.Instance().addOnUserInfoUpdateListener(this);
    }

    /**
     * Users whose details changed.
     */
    public LiveData<List<UserInfo>> userInfoLiveData() {
        return userInfoLiveData;
    }

    @Override
    public void onUserInfoUpdate(List<UserInfo> userInfos) {
        // setValue, unlike postValue, must be called on the main thread.
        userInfoLiveData.setValue(userInfos);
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
        // The lookup runs synchronously on the caller's thread; postValue only defers delivery to
        // the main thread, so observers get the value after this returns.
        MutableLiveData<UserInfo> data = new MutableLiveData<>();
        data.postValue(getUserInfo(userId, refresh));
        return data;
    }

    public String getUserDisplayName(UserInfo userInfo) {
        return ChatManager.Instance().getUserDisplayName(userInfo);
    }

    public LiveData<OperateResult<Boolean>> modifyMyInfo(List<ModifyMyInfoEntry> values) {
        MutableLiveData<OperateResult<Boolean>> result = new MutableLiveData<>();
        ChatManager.Instance().modifyMyInfo(values, new GeneralCallback() {
            @Override
            public void onSuccess() {
                // Success carries true with error code 0; failure carries false with ChatManager's
                // code.
                result.setValue(new OperateResult<>(true, 0));
            }

            @Override
            public void onFail(int errorCode) {
                result.setValue(new OperateResult<>(false, errorCode));
            }
        });
        return result;
    }

    /**
     * Uploads the picture (an address from the server, then a PUT there) and makes its URL the
     * user's portrait.
     */
    public LiveData<OperateResult<Boolean>> updateUserPortrait(String localPath) {
        MutableLiveData<OperateResult<Boolean>> result = new MutableLiveData<>();
        ImageRepository.upload(new File(localPath), new SimpleCallback<String>() {
            @Override
            public void onUiSuccess(String url) {
                // The uploaded URL is saved as the portrait, and the inner result is forwarded
                // with observeForever because a ViewModel has no lifecycle owner to observe with.
                modifyMyInfo(Collections.singletonList(new ModifyMyInfoEntry(ModifyMyInfoType.Modify_Portrait, url)))
                        .observeForever(result::setValue);
            }

            @Override
            public void onUiFailure(int code, String msg) {
                // An upload failure ends here with its code, and no portrait change is sent.
                result.setValue(new OperateResult<>(false, code));
            }
        });
        return result;
    }

    @Override
    protected void onCleared() {
        // Removes the listener added in the constructor, so ChatManager stops holding this model.
        ChatManager.Instance().removeOnUserInfoUpdateListener(this);
    }
}
