/*
 * Mutable row model for the phone-contacts list, joining the device name and number with the
 * matched user's uid and avatar and a status type. sortName and category start empty rather than
 * null, so sorting and grouping code can compare them before they are set. Every field has a plain
 * getter and setter with no checks.
 */
package com.prinelio.chat.ui.contact.model;

/**
 * 手机联系人列表的一行：type 0 可添加，1 已添加，2 不是用户（可邀请）
 */
public class ShowPhoneLinkmanBean {
    private String name;
    private String phone;
    private int type;
    private String uid;
    private String portrait;
    private String sortName = "";
    private String category = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
