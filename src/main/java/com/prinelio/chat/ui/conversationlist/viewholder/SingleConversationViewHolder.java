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
 * 单聊：对方的名字（有备注显示备注）和头像
 */
@EnableContextMenu
@ConversationInfoType(type = Conversation.ConversationType.Single, line = 0)
public class SingleConversationViewHolder extends ConversationViewHolder {

    public SingleConversationViewHolder(Fragment fragment, ConversationListViewModel viewModel, View itemView) {
        super(fragment, viewModel, itemView);
    }

    @Override
    protected String name(ConversationInfo info) {
        // The name and the portrait come from two different ChatManager calls, getUserDisplayName
        // and getUserInfo.
        return ChatManager.Instance().getUserDisplayName(info.conversation.target);
    }

    @Override
    protected String portrait(ConversationInfo info) {
        return ChatManager.Instance().getUserInfo(info.conversation.target, false).portrait;
    }
}
