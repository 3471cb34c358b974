/*
 * Shows an image message as a rounded picture and opens it full size on tap. onBind picks the
 * image source, loads it through GlideImgManager with the rounded default config, and hands the
 * same source to ImageLookActivity on click.
 */
package com.prinelio.chat.ui.conversation.message.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.Message;

import com.prinelio.chat.R;
import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.ui.annotation.EnableContextMenu;
import com.prinelio.chat.ui.annotation.MessageContentType;
import com.prinelio.chat.ui.annotation.ReceiveLayoutRes;
import com.prinelio.chat.ui.annotation.SendLayoutRes;
import com.prinelio.chat.ui.user.ImageLookActivity;

/**
 * 图片消息：点击查看大图
 */
@EnableContextMenu
@MessageContentType(ImageMessageContent.class)
@SendLayoutRes(resId = R.layout.conversation_item_image)
@ReceiveLayoutRes(resId = R.layout.conversation_item_image)
public class ImageMessageContentViewHolder extends MessageContentViewHolder {

    private final ImageView imageView;

    public ImageMessageContentViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.imageView);
    }

    @Override
    public void onBind(Message message) {
        ImageMessageContent content = (ImageMessageContent) message.content;
        // The remote URL is preferred; the local path is used when the remote URL is null or
        // empty.
        String url = TextUtils.isEmpty(content.remoteUrl) ? content.localPath : content.remoteUrl;
        GlideImgManager.loadImage(itemView.getContext(), url, imageView, new GlideConfigInfo(GlideConfigType.IMG_TYPE_DEFAULT_ROUND, 8));
        // The listener is replaced on every bind and captures this bind's url, so a recycled
        // holder opens the image it currently shows.
        imageView.setOnClickListener(v -> ImageLookActivity.startActivity(v.getContext(), url, false));
    }
}
