package com.prinelio.chat.ui.conversation.message.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.wildfirechat.message.Message;

/**
 * Shows the content of one message. A subclass names its contents with @MessageContentType and
 * its layouts with @SendLayoutRes and @ReceiveLayoutRes; it is made with the inflated layout.
 */
public abstract class MessageContentViewHolder extends RecyclerView.ViewHolder {

    public MessageContentViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(Message message);
}
