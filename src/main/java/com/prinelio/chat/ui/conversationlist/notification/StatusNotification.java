/*
 * Immutable holder for one line of status text shown above the conversation list.
 */
package com.prinelio.chat.ui.conversationlist.notification;

/**
 * 会话列表顶部的状态提示，例如连接已断开
 */
public class StatusNotification {
    private final String text;

    public StatusNotification(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
