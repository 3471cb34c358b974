/*
 * Maps each message content class to the view holder class that displays it. The singleton is
 * built at class load, and its constructor registers the text, image and call-record holders.
 * Registration reads each holder's @MessageContentType; lookup returns the stored holder class.
 */
package com.prinelio.chat.ui.conversation.message.viewholder;

import cn.wildfirechat.message.MessageContent;

import com.prinelio.chat.ui.annotation.MessageContentType;

import java.util.HashMap;
import java.util.Map;

/**
 * Which view holder shows which message content.
 */
public class MessageViewHolderManager {

    private static final MessageViewHolderManager instance = new MessageViewHolderManager();

    private final Map<Class<? extends MessageContent>, Class<? extends MessageContentViewHolder>> holders = new HashMap<>();

    private MessageViewHolderManager() {
        registerMessageViewHolder(TextMessageContentViewHolder.class);
        registerMessageViewHolder(ImageMessageContentViewHolder.class);
        registerMessageViewHolder(CallStartMessageContentViewHolder.class);
    }

    public static MessageViewHolderManager getInstance() {
        return instance;
    }

    /**
     * Registers the holder for each content its @MessageContentType names.
     */
    public void registerMessageViewHolder(Class<? extends MessageContentViewHolder> holderClass) {
        // A holder without @MessageContentType is rejected with IllegalArgumentException before
        // anything is stored.
        MessageContentType contentType = holderClass.getAnnotation(MessageContentType.class);
        if (contentType == null) {
            throw new IllegalArgumentException(holderClass.getName() + " has no @MessageContentType");
        }
        for (Class<? extends MessageContent> content : contentType.value()) {
            // If two holders name the same content class, the one registered last wins, because
            // put replaces the earlier entry.
            holders.put(content, holderClass);
        }
    }

    /**
     * The holder registered for the content's class, or null.
     */
    public Class<? extends MessageContentViewHolder> getMessageContentViewHolder(Class<? extends MessageContent> contentClass) {
        // Lookup uses the exact class, so a subclass of a registered content class gets null
        // unless it is registered itself.
        return holders.get(contentClass);
    }
}
