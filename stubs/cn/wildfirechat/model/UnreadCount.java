/*
 * Part of the stand-in for the IM SDK (see ChatManager): the unread messages of a conversation.
 */
package cn.wildfirechat.model;

public class UnreadCount extends Model {
    public static final Creator<UnreadCount> CREATOR = new ModelCreator<>(UnreadCount.class);

    public int unread;
}
