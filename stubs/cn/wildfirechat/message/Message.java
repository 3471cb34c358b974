/*
 * Part of the stand-in for the IM SDK (see ChatManager): one message of a conversation, as the
 * user who reads it sees it: for a chat with one user, the conversation's target is the other user.
 */
package cn.wildfirechat.message;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.Model;

public class Message extends Model {
    public static final Creator<Message> CREATOR = new ModelCreator<>(Message.class);

    // the store's id of the message, the same for everyone who reads it
    public long messageId;
    public Conversation conversation;
    public String sender;
    public MessageContent content;
    public long serverTime;

    public Message() {
    }

    public Message(Message other) {
        messageId = other.messageId;
        conversation = other.conversation;
        sender = other.sender;
        content = other.content;
        serverTime = other.serverTime;
    }

    public String digest() {
        return content == null ? "" : content.digest(this);
    }
}
