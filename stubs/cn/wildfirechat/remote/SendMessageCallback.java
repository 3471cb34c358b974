/*
 * Part of the stand-in for the IM SDK (see ChatManager): the answer to sending a message.
 */
package cn.wildfirechat.remote;

import cn.wildfirechat.message.Message;

public interface SendMessageCallback {
    void onSuccess(Message message);

    void onFail(int errorCode);
}
