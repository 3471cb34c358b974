package com.prinelio.chat.ui.conversation.message.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.remote.ChatManager;

import com.prinelio.chat.ui.annotation.MessageContextMenuItem;
import com.prinelio.chat.ui.conversation.ConversationActivity;
import com.prinelio.chat.ui.conversation.SelectedConversationActivity;

/**
 * Shows the content of one message. A subclass names its contents with @MessageContentType and
 * its layouts with @SendLayoutRes and @ReceiveLayoutRes; it is made with the inflated layout.
 * With @EnableContextMenu a long press offers its @MessageContextMenuItem methods.
 */
public abstract class MessageContentViewHolder extends RecyclerView.ViewHolder {

    public MessageContentViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(Message message);

    @MessageContextMenuItem(tag = "forward", title = "转发", priority = 1)
    public void forward(View itemView, Message message) {
        SelectedConversationActivity.start(itemView.getContext(), message.content);
    }

    @MessageContextMenuItem(tag = "delete", title = "删除", confirm = true, confirmPrompt = "确定删除这条消息？", priority = 2)
    public void delete(View itemView, Message message) {
        ChatManager.Instance().deleteMessage(message);
        ((ConversationActivity) itemView.getContext()).reloadMessages();
    }
}
