package com.prinelio.chat.ui.contact.model;

/**
 * One user in a tag request's "users" list.
 */
public class RequestUidBean {
    private String uid;

    public RequestUidBean(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
