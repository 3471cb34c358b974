/*
 * Shows a shared-link message, using the same layout for sent and received items. The title and
 * URL go into two text views, and the link image is loaded through GlideImgManager. The views are
 * found once in the constructor, and the context menu is enabled.
 */
package com.prinelio.chat.ui.conversation.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.ShareLinkMessageContent;

import com.prinelio.chat.R;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.ui.annotation.EnableContextMenu;
import com.prinelio.chat.ui.annotation.MessageContentType;
import com.prinelio.chat.ui.annotation.ReceiveLayoutRes;
import com.prinelio.chat.ui.annotation.SendLayoutRes;

/**
 * 分享链接消息：标题、地址与图片
 */
@EnableContextMenu
@MessageContentType(ShareLinkMessageContent.class)
@SendLayoutRes(resId = R.layout.conversation_item_share_link)
@ReceiveLayoutRes(resId = R.layout.conversation_item_share_link)
public class ShareLinkMessageContentViewHolder extends MessageContentViewHolder {

    private final TextView titleTextView;
    private final TextView urlTextView;
    private final ImageView imageView;

    public ShareLinkMessageContentViewHolder(View itemView) {
        super(itemView);
        titleTextView = itemView.findViewById(R.id.shareLinkTitleTextView);
        urlTextView = itemView.findViewById(R.id.shareLinkUrlTextView);
        imageView = itemView.findViewById(R.id.shareLinkImageView);
    }

    @Override
    public void onBind(Message message) {
        // The cast relies on @MessageContentType pairing this holder with ShareLinkMessageContent;
        // any other content type throws ClassCastException.
        ShareLinkMessageContent content = (ShareLinkMessageContent) message.content;
        titleTextView.setText(content.getTitle());
        urlTextView.setText(content.getUrl());
        // Unlike the card and image holders, this load uses the overload that takes no
        // GlideConfigInfo.
        GlideImgManager.loadImage(itemView.getContext(), content.getImageUrl(), imageView);
    }
}
