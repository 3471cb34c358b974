/*
 * Binds location messages in a conversation list. The annotations register this holder for
 * LocationMessageContent, use one layout for both sent and received messages, and enable the
 * long-press menu; onBind shows only the location's title.
 */
package com.prinelio.chat.ui.third.location.viewholder;

import android.view.View;

import cn.wildfirechat.message.LocationMessageContent;
import cn.wildfirechat.message.Message;

import com.prinelio.chat.R;
import com.prinelio.chat.common.widget.customview.LocationMessageView;
import com.prinelio.chat.ui.annotation.EnableContextMenu;
import com.prinelio.chat.ui.annotation.MessageContentType;
import com.prinelio.chat.ui.annotation.ReceiveLayoutRes;
import com.prinelio.chat.ui.annotation.SendLayoutRes;
import com.prinelio.chat.ui.conversation.message.viewholder.MessageContentViewHolder;

/**
 * 位置消息：地点名称显示在 LocationMessageView 上
 */
@EnableContextMenu
@MessageContentType(LocationMessageContent.class)
@SendLayoutRes(resId = R.layout.conversation_item_location)
@ReceiveLayoutRes(resId = R.layout.conversation_item_location)
public class LocationMessageContentViewHolder extends MessageContentViewHolder {

    private final LocationMessageView locationMessageView;

    public LocationMessageContentViewHolder(View itemView) {
        super(itemView);
        // The view is looked up once per holder and reused on every bind.
        locationMessageView = itemView.findViewById(R.id.locationMessageView);
    }

    @Override
    public void onBind(Message message) {
        // The cast relies on the MessageContentType registration sending only location messages
        // here.
        LocationMessageContent content = (LocationMessageContent) message.content;
        locationMessageView.setText(content.getTitle());
    }
}
