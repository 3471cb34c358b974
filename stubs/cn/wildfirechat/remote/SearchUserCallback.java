/*
 * Part of the stand-in for the IM SDK (see ChatManager): the answer to a user search.
 */
package cn.wildfirechat.remote;

import java.util.List;

import cn.wildfirechat.model.UserInfo;

public interface SearchUserCallback {
    void onSuccess(List<UserInfo> userInfos);

    void onFail(int errorCode);
}
