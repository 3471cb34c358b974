package com.prinelio.chat.ui.conversation;

import cn.wildfirechat.model.Conversation;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;

/**
 * 会话页（由 "conversation" 指定）
 */
public class ConversationActivity extends BaseActivity {

    private Conversation conversation;

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        conversation = getIntent().getParcelableExtra("conversation");
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void afterViews() {
        getPrinelioToolbar().setTvTitle(conversation.target);
    }
}
