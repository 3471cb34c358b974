/*
 * Getter-only record of one broadcast message: its mid and messageId, the content, the recipient
 * ids in target and the send time in createTime.
 */
package com.prinelio.chat.ui.contact.model;

import java.util.List;

/**
 * 一条群发记录：接收人、内容、发送时间（秒）
 */
public class GroupSendListBean {
    private int mid;
    private long messageId;
    private String content;
    private long createTime;
    private List<String> target;

    public int getMid() {
        return mid;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<String> getTarget() {
        return target;
    }
}
