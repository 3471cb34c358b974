/*
 * Part of the stand-in for the IM SDK (see ChatManager): a chat, with one user or in a group.
 */
package cn.wildfirechat.model;

import java.util.Objects;

/**
 * A chat's type, target and line; equals and hashCode use all three, so it can key maps.
 */
public class Conversation extends Model {
    public static final Creator<Conversation> CREATOR = new ModelCreator<>(Conversation.class);

    public enum ConversationType {
        Single, Group, ChatRoom, Channel
    }

    public ConversationType type;
    public String target;
    public int line;

    public Conversation() {
    }

    public Conversation(ConversationType type, String target) {
        this(type, target, 0);
    }

    public Conversation(ConversationType type, String target, int line) {
        this.type = type;
        this.target = target;
        this.line = line;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Conversation)) {
            return false;
        }
        Conversation other = (Conversation) o;
        return type == other.type && line == other.line && Objects.equals(target, other.target);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, target, line);
    }
}
