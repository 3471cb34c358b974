package com.prinelio.chat.ui.contact.model;

/**
 * The RTC engine's token for one call's channel.
 */
public class VoipTokenBean {
    private String token;

    public String getToken() {
        return token;
    }
}
