package com.prinelio.chat.ui.contact.model;

/**
 * One tag, by name, in the request that sets a friend's tags.
 */
public class RequestPostTagUserBean {
    private String name;

    public RequestPostTagUserBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
