/*
 * Event carrying one content string given at construction.
 */
package com.prinelio.chat.helper.event;

public class NoticeAllEvent {
    String content;

    public NoticeAllEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
