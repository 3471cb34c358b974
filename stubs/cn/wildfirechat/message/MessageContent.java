/*
 * Part of the stand-in for the IM SDK (see ChatManager): what a message carries. The store keeps
 * contents as objects, so no wire encoding is needed.
 */
package cn.wildfirechat.message;

import cn.wildfirechat.model.Model;

public abstract class MessageContent extends Model {

    /**
     * One line that stands for the message in lists and notifications.
     */
    public abstract String digest(Message message);
}
