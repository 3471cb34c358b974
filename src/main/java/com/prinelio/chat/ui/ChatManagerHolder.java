package com.prinelio.chat.ui;

import cn.wildfirechat.remote.ChatManager;

/**
 * The IM client that WfcUIKit.init made.
 */
public class ChatManagerHolder {
    public static ChatManager gChatManager;
}
