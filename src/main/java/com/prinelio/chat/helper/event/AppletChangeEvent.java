/*
 * Event holding a flag and an integer applet id, both fixed at construction and read through the
 * getters.
 */
package com.prinelio.chat.helper.event;

public class AppletChangeEvent {
    private boolean isAdd;
    private int mId;

    public AppletChangeEvent(boolean isAdd,int id) {
        this.isAdd = isAdd;
        this.mId = id;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public int getId() {
        return mId;
    }
}
