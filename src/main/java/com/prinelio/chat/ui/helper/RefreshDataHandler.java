/*
 * Re-checks one user's info on a Handler until the name no longer contains the user id, then tells
 * the page to refresh a position. Each message carries the id in obj, the attempts so far in arg1,
 * the next delay in arg2 and the position in what. Starting from arg1=0 and arg2=0, reposts go out
 * after 0, 50, 100, 150 and 200 ms. arg1 then reaches 5, so no further message is sent and the
 * callback is not called.
 */
package com.prinelio.chat.ui.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.wildfirechat.model.UserInfo;

import com.prinelio.chat.tool.LogBox;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.user.UserViewModel;

public class RefreshDataHandler extends Handler {
    private String pid;
    private NotNullCallBack notNullCallBack;
    private UserViewModel userViewModel;

    public RefreshDataHandler(Context context, String pid, NotNullCallBack notNullCallBack) {
        userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        this.pid = pid;
        this.notNullCallBack = notNullCallBack;
    }


    @Override
    public void handleMessage(Message msg) {
        // The pid field is overwritten by every message, so the constructor's pid is only kept
        // until the first message is handled.
        pid = (String) msg.obj;
        if (TextUtils.isEmpty(pid))
            return;
        UserInfo data = userViewModel.getUserInfo(pid, true);
        LogBox.w("RefreshDataHandler --> data:" + data + ",msg.arg1:" + msg.arg1);
        // A name that still contains the id counts as not yet loaded and triggers a retry. A null
        // result, an empty name or any other name goes straight to the callback.
        if (data != null && !TextUtils.isEmpty(data.name) && data.name.contains(pid)) {
            if (msg.arg1 < 5) {
                Message newMsg = this.obtainMessage();
                newMsg.arg1 = msg.arg1 + 1;//.arg1记录已经执行handler的次数
                newMsg.arg2 = msg.arg2 + 50;//延时时长，每次累加50毫秒
                newMsg.what = msg.what;
                newMsg.obj = msg.obj;
                // Delayed by the current message's arg2, while the new message carries a delay 50
                // ms longer for the following round.
                sendMessageDelayed(newMsg, msg.arg2);
            }
        } else {
            notNullCallBack.notifyPage(msg.what);
        }
    }


    /**
     * Receives the message's what value, which is the list position to refresh.
     */
    public interface NotNullCallBack {
        void notifyPage(int position);
    }
}
