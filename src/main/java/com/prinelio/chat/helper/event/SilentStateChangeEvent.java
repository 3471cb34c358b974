/*
 * Event carrying one silent flag, fixed at construction and read through isSilent.
 */
package com.prinelio.chat.helper.event;

public class SilentStateChangeEvent {
    private boolean isSilent;

    public SilentStateChangeEvent(boolean isSilent) {
        this.isSilent = isSilent;
    }

    public boolean isSilent() {
        return isSilent;
    }
}
