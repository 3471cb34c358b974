/*
 * Base row for the conversation list. onBind fills the name and portrait through the subclass's
 * name and portrait methods, adds the last message digest, formatted time and unread count, and
 * opens ConversationActivity on tap. Its two context-menu actions change the conversation through
 * ChatManager and then make the shared view model reload, which sends the whole new list to the
 * adapter.
 */
package com.prinelio.chat.ui.conversationlist.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;

import com.prinelio.chat.R;
import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.ui.annotation.ConversationContextMenuItem;
import com.prinelio.chat.ui.conversation.ConversationActivity;
import com.prinelio.chat.ui.conversationlist.ConversationListViewModel;
import com.prinelio.chat.ui.third.utils.TimeUtils;

/**
 * 会话列表的一行：头像、名字、最后一条消息、时间和未读数；点击进入会话。
 * 子类以 @ConversationInfoType 标明所显示的会话类型，给出名字和头像
 */
public abstract class ConversationViewHolder extends RecyclerView.ViewHolder {
    protected final Fragment fragment;
    protected final ConversationListViewModel viewModel;

    public ConversationViewHolder(Fragment fragment, ConversationListViewModel viewModel, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.viewModel = viewModel;
    }

    protected abstract String name(ConversationInfo info);

    protected abstract String portrait(ConversationInfo info);

    public void onBind(ConversationInfo info) {
        ((TextView) itemView.findViewById(R.id.nameTextView)).setText(name(info));
        ((TextView) itemView.findViewById(R.id.contentTextView)).setText(info.lastMessage.digest());
        ((TextView) itemView.findViewById(R.id.timeTextView)).setText(TimeUtils.getMsgFormatTime(info.timestamp));
        TextView unread = itemView.findViewById(R.id.unreadCountTextView);
        unread.setText(String.valueOf(info.unreadCount.unread));
        // The badge is hidden when the count is zero, so only rows with unread messages show a
        // number.
        unread.setVisibility(info.unreadCount.unread > 0 ? View.VISIBLE : View.GONE);
        // The portrait comes from the subclass and is loaded with the head-image config.
        GlideImgManager.loadImage(fragment.getContext(), portrait(info), itemView.findViewById(R.id.portraitImageView),
                new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
        // The conversation is passed to ConversationActivity under the extra key "conversation".
        itemView.setOnClickListener(v -> fragment.startActivity(
                new Intent(fragment.getContext(), ConversationActivity.class).putExtra("conversation", info.conversation)));
    }

    @ConversationContextMenuItem(tag = "read", title = "标为已读", priority = 1)
    public void markAsRead(View itemView, ConversationInfo info) {
        ChatManager.Instance().clearUnreadStatus(info.conversation);
        // The reload is needed because the unread badge only changes when the adapter receives a
        // fresh list.
        viewModel.reloadConversationList();
    }

    @ConversationContextMenuItem(tag = "remove", title = "删除该聊天", confirm = true, confirmPrompt = "删除后，将清空该聊天的消息记录", priority = 2)
    public void removeConversation(View itemView, ConversationInfo info) {
        ChatManager.Instance().removeConversation(info.conversation, true);
        viewModel.reloadConversationList();
    }
}
