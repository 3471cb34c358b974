/*
 * Part of the stand-in for the IM SDK (see ChatManager): told of the call signals others send the
 * user, with the sender's id.
 */
package cn.wildfirechat.remote;

import cn.wildfirechat.message.VoipSignalMessageContent;

public interface OnVoipCallListener {
    void onCall(String sender, VoipSignalMessageContent content);
}
