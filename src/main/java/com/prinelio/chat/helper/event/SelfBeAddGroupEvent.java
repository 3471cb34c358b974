/*
 * Event carrying the id of a group, set once by the constructor.
 */
package com.prinelio.chat.helper.event;

public class SelfBeAddGroupEvent {
    private String groupId;

    public SelfBeAddGroupEvent(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
