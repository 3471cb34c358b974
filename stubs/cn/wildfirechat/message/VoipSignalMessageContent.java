/*
 * Part of the stand-in for the IM SDK (see ChatManager): a call's signal between two users (an
 * invite with its channel and token, or a status: taken, refused, busy...). It goes to the
 * receiver's voip listeners, not into the chat.
 */
package cn.wildfirechat.message;

public class VoipSignalMessageContent extends MessageContent {
    public static final Creator<VoipSignalMessageContent> CREATOR = new ModelCreator<>(VoipSignalMessageContent.class);

    private int status;
    private boolean audioOnly;
    private String callId;
    private String token;

    public VoipSignalMessageContent() {
    }

    public VoipSignalMessageContent(int status, boolean audioOnly) {
        this.status = status;
        this.audioOnly = audioOnly;
    }

    public int getStatus() {
        return status;
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String digest(Message message) {
        return "";
    }
}
