package com.prinelio.chat.ui.conversationlist;

import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnConnectionStatusChangeListener;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseFragment;
import com.prinelio.chat.ui.conversationlist.notification.StatusNotification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 消息页：单聊和群聊的会话列表，新的在前；与 IM 断开时顶部提示
 */
public class ConversationListFragment extends BaseFragment implements OnConnectionStatusChangeListener {
    private ConversationListViewModel viewModel;
    private ConversationListAdapter adapter;

    @Override
    protected void beforeViews() {
    }

    @Override
    protected int contentLayout() {
        return R.layout.conversationlist_fragment;
    }

    @Override
    protected void afterViews() {
        List<Conversation.ConversationType> types = Arrays.asList(Conversation.ConversationType.Single, Conversation.ConversationType.Group);
        viewModel = ViewModelProviders.of(this, new ConversationListViewModelFactory(types, Collections.singletonList(0)))
                .get(ConversationListViewModel.class);
        RecyclerView recyclerView = rootView.findViewById(R.id.conversationRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ConversationListAdapter(this, viewModel);
        recyclerView.setAdapter(adapter);
        // Each new list replaces the adapter's list and toggles the empty text, so that text is
        // visible exactly when the list is empty.
        viewModel.conversationListLiveData().observe(this, conversations -> {
            adapter.setConversations(conversations);
            rootView.findViewById(R.id.emptyTextView).setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
        });
        // The adapter must already exist when this listener is added, because every status change
        // calls adapter.setNotifications.
        ChatManager.Instance().addConnectionChangeListener(this);
        // Applies the current status straight away, so the banner is correct before the first
        // change arrives.
        onConnectionStatusChange(ChatManager.Instance().getConnectionStatus());
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.reloadConversationList();
    }

    @Override
    public void onConnectionStatusChange(int status) {
        List<StatusNotification> notifications = new ArrayList<>();
        // Any status other than connected adds the connection-lost banner; being connected passes
        // an empty list, which removes the header row.
        if (status != ChatManager.ConnectionStatus.ConnectionStatusConnected) {
            notifications.add(new StatusNotification(getString(R.string.connection_lost)));
        }
        adapter.setNotifications(notifications);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatManager.Instance().removeConnectionChangeListener(this);
    }
}
