/*
 * Event carrying a group name string, set once in the constructor.
 */
package com.prinelio.chat.helper.event;

public class GroupNameChangeEvent {
    private String mName;

    public GroupNameChangeEvent(String s) {
        mName = s;
    }

    public String getName() {
        return mName;
    }
}
