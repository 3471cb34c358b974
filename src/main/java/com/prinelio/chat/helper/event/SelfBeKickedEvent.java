/*
 * Event carrying the id of a group, stored from the constructor argument.
 */
package com.prinelio.chat.helper.event;

public class SelfBeKickedEvent {
    private String groupId;

    public SelfBeKickedEvent(String byeGroupId) {
        groupId = byeGroupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
