/*
 * Event holding an id in a package-private field, so code in the same package can change it.
 */
package com.prinelio.chat.helper.event;

public class LogoutEvent {
    String id;

    public LogoutEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
