/*
 * Getter-only holder for one server match of an uploaded phone number, giving the number, display
 * name, avatar, zChatNo and the raw int type.
 */
package com.prinelio.chat.ui.contact.model;

/**
 * 服务器对上传的手机号的匹配结果：该号码的用户，type 0 未加好友，1 已是好友
 */
public class PhoneLinkmanBean {
    private String telNo;
    private String displayName;
    private int type;
    private String zChatNo;
    private String portrait;

    public String getTelNo() {
        return telNo;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getType() {
        return type;
    }

    public String getZChatNo() {
        return zChatNo;
    }

    public String getPortrait() {
        return portrait;
    }
}
