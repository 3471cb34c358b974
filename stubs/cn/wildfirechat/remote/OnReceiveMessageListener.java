/*
 * Part of the stand-in for the IM SDK (see ChatManager): told of messages others send the user.
 */
package cn.wildfirechat.remote;

import java.util.List;

import cn.wildfirechat.message.Message;

public interface OnReceiveMessageListener {
    void onReceiveMessage(List<Message> messages);
}
