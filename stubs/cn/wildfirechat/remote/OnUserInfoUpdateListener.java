/*
 * Part of the stand-in for the IM SDK (see ChatManager): told of users whose details changed.
 */
package cn.wildfirechat.remote;

import java.util.List;

import cn.wildfirechat.model.UserInfo;

public interface OnUserInfoUpdateListener {
    void onUserInfoUpdate(List<UserInfo> userInfos);
}
