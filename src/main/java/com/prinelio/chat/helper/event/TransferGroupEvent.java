/*
 * Event pairing a group id with a new owner string; both are set in the constructor and have no
 * setters.
 */
package com.prinelio.chat.helper.event;

public class TransferGroupEvent {
    private String mGroupId;
    private String newOwner;

    public TransferGroupEvent(String groupId, String owner) {
        mGroupId = groupId;
        newOwner = owner;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getNewOwner() {
        return newOwner;
    }
}
