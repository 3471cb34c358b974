package com.prinelio.chat.helper.event;

/**
 * Carries a single uid, which the constructor stores without checks.
 */
public class UpdateListEvent {
    private String uid;

    public UpdateListEvent(String id) {
        uid = id;
    }

    public String getUid() {
        return uid;
    }
}
