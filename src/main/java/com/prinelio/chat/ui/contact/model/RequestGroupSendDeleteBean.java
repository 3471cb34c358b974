/*
 * Request body naming one broadcast record by both its mid and its messageId, the same pair
 * GroupSendListBean carries.
 */
package com.prinelio.chat.ui.contact.model;

/**
 * 删除一条群发记录的请求
 */
public class RequestGroupSendDeleteBean {
    private int mid;
    private long messageId;

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
}
