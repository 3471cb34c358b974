/*
 * Event with no fields; receiving this type is the whole message.
 */
package com.prinelio.chat.helper.event;

public class SetPwdSuccessEvent {
    public SetPwdSuccessEvent() {

    }
}
