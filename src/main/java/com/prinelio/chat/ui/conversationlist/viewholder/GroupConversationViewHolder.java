package com.prinelio.chat.ui.conversationlist.viewholder;

import android.view.View;

import androidx.fragment.app.Fragment;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;

import com.prinelio.chat.ui.annotation.ConversationInfoType;
import com.prinelio.chat.ui.annotation.EnableContextMenu;
import com.prinelio.chat.ui.conversationlist.ConversationListViewModel;

/**
 * 群聊：群名和群头像，最后一条消息前加发送人
 */
@EnableContextMenu
@ConversationInfoType(type = Conversation.ConversationType.Group, line = 0)
public class GroupConversationViewHolder extends ConversationViewHolder {

    public GroupConversationViewHolder(Fragment fragment, ConversationListViewModel viewModel, View itemView) {
        super(fragment, viewModel, itemView);
    }

    @Override
    protected String name(ConversationInfo info) {
        // name and portrait each call getGroupInfo with false, so a single bind performs two
        // separate lookups.
        return ChatManager.Instance().getGroupInfo(info.conversation.target, false).name;
    }

    @Override
    protected String portrait(ConversationInfo info) {
        return ChatManager.Instance().getGroupInfo(info.conversation.target, false).portrait;
    }
}
