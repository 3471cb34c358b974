/*
 * Part of the stand-in for the IM SDK (see ChatManager): the record of a finished call in the chat.
 */
package cn.wildfirechat.message;

public class CallStartMessageContent extends MessageContent {
    public static final Creator<CallStartMessageContent> CREATOR = new ModelCreator<>(CallStartMessageContent.class);

    private String targetId;
    private boolean audioOnly;
    private int status;
    // when the channel was joined (0: never), when the call ended
    private long connectTime;
    private long endTime;
    private int endStatus;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getEndStatus() {
        return endStatus;
    }

    public void setEndStatus(int endStatus) {
        this.endStatus = endStatus;
    }

    @Override
    public String digest(Message message) {
        return audioOnly ? "[语音通话]" : "[视频通话]";
    }
}
