/*
 * Shows a business-card message, using the same layout for sent and received items. The
 * constructor looks up the portrait, name and phone views once. Each onBind fills the two text
 * views from the card and loads the portrait through GlideImgManager with the head-image config.
 * The long-press context menu is enabled for this holder.
 */
package com.prinelio.chat.ui.conversation.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.wildfirechat.message.BusinessCardMessageContent;
import cn.wildfirechat.message.Message;

import com.prinelio.chat.R;
import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.ui.annotation.EnableContextMenu;
import com.prinelio.chat.ui.annotation.MessageContentType;
import com.prinelio.chat.ui.annotation.ReceiveLayoutRes;
import com.prinelio.chat.ui.annotation.SendLayoutRes;

/**
 * 名片消息：头像、名字与手机号
 */
@EnableContextMenu
@MessageContentType(BusinessCardMessageContent.class)
@SendLayoutRes(resId = R.layout.conversation_item_business_card)
@ReceiveLayoutRes(resId = R.layout.conversation_item_business_card)
public class BusinessCardMessageContentViewHolder extends MessageContentViewHolder {

    private final ImageView portraitImageView;
    private final TextView nameTextView;
    private final TextView phoneTextView;

    public BusinessCardMessageContentViewHolder(View itemView) {
        super(itemView);
        // These ids must exist in the shared card layout; otherwise findViewById returns null and
        // onBind fails on the null view.
        portraitImageView = itemView.findViewById(R.id.businessCardPortraitImageView);
        nameTextView = itemView.findViewById(R.id.businessCardNameTextView);
        phoneTextView = itemView.findViewById(R.id.businessCardPhoneTextView);
    }

    @Override
    public void onBind(Message message) {
        // The cast relies on @MessageContentType pairing this holder with
        // BusinessCardMessageContent; any other content type reaching here throws
        // ClassCastException.
        BusinessCardMessageContent content = (BusinessCardMessageContent) message.content;
        nameTextView.setText(content.getName());
        phoneTextView.setText(content.getPhone());
        GlideImgManager.loadImage(itemView.getContext(), content.getPortrait(), portraitImageView,
                new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
    }
}
