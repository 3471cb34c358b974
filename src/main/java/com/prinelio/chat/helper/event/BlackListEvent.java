/*
 * Event with public, writable fields: a user id and whether that user is blacklisted.
 */
package com.prinelio.chat.helper.event;

public class BlackListEvent {
    public String mUserId;
    public boolean isBlack;
    public BlackListEvent(String id,boolean black) {
        mUserId = id;
        this.isBlack = black;
    }
}
