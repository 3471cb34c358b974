/*
 * Runtime-retained annotation with no target restriction that pairs a conversation type with an
 * int line.
 */
package com.prinelio.chat.ui.annotation;

import cn.wildfirechat.model.Conversation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ConversationInfoType {
    Conversation.ConversationType type();
    int line();
}
