/*
 * Part of the stand-in for the IM SDK (see ChatManager): a conversation as the list shows it.
 */
package cn.wildfirechat.model;

import cn.wildfirechat.message.Message;

public class ConversationInfo extends Model {
    public static final Creator<ConversationInfo> CREATOR = new ModelCreator<>(ConversationInfo.class);

    public Conversation conversation;
    public Message lastMessage;
    public long timestamp;
    public UnreadCount unreadCount = new UnreadCount();
    public boolean isTop;
    public boolean isSilent;
}
