/*
 * Chat screen for one conversation. afterViews sets the title from the group name or the peer's
 * display name and wires the profile entry; for non-group chats it also wires the voice and video
 * call buttons. It then builds the message list and input panel and registers the activity for
 * incoming messages. The list is always rebuilt from up to 100 messages fetched from ChatManager
 * by reloadMessages. That happens on resume, after each successful send, and when a message
 * arrives for this conversation; each reload also clears the unread count. Messages for other
 * conversations show a banner instead. The receive listener added in afterViews is removed in
 * onDestroy.
 */
package com.prinelio.chat.ui.conversation;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnReceiveMessageListener;
import cn.wildfirechat.remote.SendMessageCallback;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.tool.ToastBox;
import com.prinelio.chat.ui.group.GroupInfoActivity;
import com.prinelio.chat.ui.manager.JumpManager;
import com.prinelio.chat.ui.voip.RtcManager;
import com.prinelio.chat.ui.widget.InputAwareLayout;
import com.prinelio.chat.ui.widget.KeyboardAwareLinearLayout;
import com.prinelio.chat.ui.widget.TitleTextWindow;

import java.util.List;

/**
 * 会话页（由 "conversation" 指定）：消息列表和输入栏；"sendMessage" 给出的内容（转发、分享）打开时即发出。
 * 单聊可进入对方资料页，群聊可进入群资料页；别的会话来消息时顶部横幅提示，点击进入该会话
 */
public class ConversationActivity extends BaseActivity implements OnReceiveMessageListener,
        KeyboardAwareLinearLayout.OnKeyboardShownListener, ConversationInputPanel.OnConversationInputPanelSendListener {

    private Conversation conversation;
    private ConversationMessageAdapter adapter;
    private RecyclerView recyclerView;
    private InputAwareLayout rootLinearLayout;
    private ConversationInputPanel inputPanel;
    private TitleTextWindow titleTextWindow;

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        // Required, because afterViews and every reload read its type and target.
        conversation = getIntent().getParcelableExtra("conversation");
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void afterViews() {
        ChatManager chatManager = ChatManager.Instance();
        // Any type other than Group is handled as a one-to-one chat.
        boolean group = conversation.type == Conversation.ConversationType.Group;
        getPrinelioToolbar().setTvTitle(group ? chatManager.getGroupInfo(conversation.target, false).name
                : chatManager.getUserDisplayName(conversation.target));
        View entry = findViewById(group ? R.id.groupInfoEntry : R.id.userInfoEntry);
        entry.setVisibility(View.VISIBLE);
        entry.setOnClickListener(v -> {
            if (group) {
                startActivity(new Intent(this, GroupInfoActivity.class).putExtra("groupId", conversation.target));
            } else {
                UserInfo userInfo = chatManager.getUserInfo(conversation.target, false);
                // The peer's stored friendOrigin is passed on as the origin for the details page.
                JumpManager.gotoUserDetails(this, userInfo, userInfo.friendOrigin);
            }
        });

        if (!group) {
            // Each lambda captures its own id, so one loop wires both buttons; the boolean passed
            // to startCall is true only for the voice entry.
            for (int id : new int[]{R.id.voiceCallEntry, R.id.videoCallEntry}) {
                findViewById(id).setVisibility(View.VISIBLE);
                findViewById(id).setOnClickListener(v -> RtcManager.getInstance().startCall(this, conversation.target, id == R.id.voiceCallEntry));
            }
        }

        recyclerView = findViewById(R.id.messageRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest messages at the bottom when the list is shorter
        // than the screen.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ConversationMessageAdapter(this);
        recyclerView.setAdapter(adapter);

        rootLinearLayout = findViewById(R.id.rootLinearLayout);
        inputPanel = findViewById(R.id.inputPanelFrameLayout);
        inputPanel.init(this, rootLinearLayout);
        inputPanel.setOnConversationInputPanelSendListener(this);
        rootLinearLayout.addOnKeyboardShownListener(this);

        // Registered only after the adapter and list exist, since an incoming message calls
        // reloadMessages, which uses both.
        chatManager.addOnReceiveMessageListener(this);
        // Forwarded or shared content is sent once the list is ready; on success the list reloads
        // to show it.
        MessageContent forwarded = getIntent().getParcelableExtra("sendMessage");
        if (forwarded != null) {
            send(forwarded);
        }
    }

    /**
     * Coming back (e.g. from a call) shows what was stored meanwhile, such as the call's record.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reloadMessages();
    }

    /**
     * Replaces the adapter's whole list, scrolls to the last row (position 0 for an empty list)
     * and marks the conversation read.
     */
    public void reloadMessages() {
        List<Message> messages = ChatManager.Instance().getMessages(conversation, 0, 100);
        adapter.setMessages(messages);
        recyclerView.scrollToPosition(Math.max(0, messages.size() - 1));
        ChatManager.Instance().clearUnreadStatus(conversation);
    }

    @Override
    public void onSend(String content) {
        send(new TextMessageContent(content));
    }

    private void send(MessageContent content) {
        ChatManager.Instance().sendMessage(conversation, content, new SendMessageCallback() {
            @Override
            public void onSuccess(Message message) {
                reloadMessages();
            }

            @Override
            public void onFail(int errorCode) {
                ToastBox.i(R.string.send_fail);
            }
        });
    }

    @Override
    public void onReceiveMessage(List<Message> messages) {
        // Each message is checked on its own: one for this conversation triggers a reload, and any
        // other shows a banner.
        for (Message message : messages) {
            if (message.conversation.equals(conversation)) {
                reloadMessages();
            } else {
                showBanner(message);
            }
        }
    }

    /**
     * 别的会话的新消息：横幅显示发送人（群聊为群）和消息摘要，点击进入该会话
     */
    private void showBanner(Message message) {
        ChatManager chatManager = ChatManager.Instance();
        UserInfo sender = chatManager.getUserInfo(message.sender, false);
        String title = chatManager.getUserDisplayName(sender);
        String portrait = sender.portrait;
        // In a group, the group's name and portrait replace the sender's.
        if (message.conversation.type == Conversation.ConversationType.Group) {
            GroupInfo groupInfo = chatManager.getGroupInfo(message.conversation.target, false);
            title = groupInfo.name;
            portrait = groupInfo.portrait;
        }
        // One window is created lazily and then reused; its click target is reset for every
        // banner.
        if (titleTextWindow == null) {
            titleTextWindow = new TitleTextWindow(this);
        }
        titleTextWindow.setOnClickListener(v -> {
            // Opening the other conversation replaces this screen instead of stacking on top of
            // it.
            startActivity(new Intent(this, ConversationActivity.class).putExtra("conversation", message.conversation));
            finish();
        });
        titleTextWindow.show(portrait, title, message.digest());
    }

    @Override
    public void onKeyboardShown() {
        inputPanel.onKeyboardShown();
        // Scrolls to the last message so it stays visible above the keyboard.
        recyclerView.scrollToPosition(Math.max(0, adapter.getItemCount() - 1));
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open attached input, and leaves the screen only when none is
        // showing.
        if (rootLinearLayout.getCurrentInput() != null) {
            inputPanel.collapse();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops ChatManager from calling back into a destroyed activity.
        ChatManager.Instance().removeOnReceiveMessageListener(this);
        if (titleTextWindow != null) {
            titleTextWindow.dismiss();
        }
    }
}
