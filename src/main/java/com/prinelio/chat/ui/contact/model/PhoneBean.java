package com.prinelio.chat.ui.contact.model;

/**
 * One number from the device's contacts, as uploaded to match it against users.
 */
public class PhoneBean {
    private String name;
    private String telNo;

    public PhoneBean(String name, String telNo) {
        this.name = name;
        this.telNo = telNo;
    }

    public String getName() {
        return name;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }
}
