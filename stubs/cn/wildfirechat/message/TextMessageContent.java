/*
 * Part of the stand-in for the IM SDK (see ChatManager): a text message.
 */
package cn.wildfirechat.message;

public class TextMessageContent extends MessageContent {
    public static final Creator<TextMessageContent> CREATOR = new ModelCreator<>(TextMessageContent.class);

    private String content;

    public TextMessageContent() {
    }

    public TextMessageContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String digest(Message message) {
        return content;
    }
}
