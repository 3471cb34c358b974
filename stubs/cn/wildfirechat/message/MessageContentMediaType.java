/*
 * Part of the stand-in for the IM SDK (see ChatManager): the kind of a file uploaded with
 * uploadMedia.
 */
package cn.wildfirechat.message;

public enum MessageContentMediaType {
    GENERAL(0), IMAGE(1), VOICE(2), VIDEO(3), FILE(4), PORTRAIT(5);

    private final int value;

    MessageContentMediaType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
