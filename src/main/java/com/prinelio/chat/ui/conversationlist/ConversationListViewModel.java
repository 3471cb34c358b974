/*
 * Holds the conversation list for a fixed set of conversation types and lines. It reloads the list
 * from ChatManager when asked and on every received message. The receive listener is added in the
 * constructor and removed in onCleared, so it lives exactly as long as this view model.
 */
package com.prinelio.chat.ui.conversationlist;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnReceiveMessageListener;

import java.util.List;

/**
 * 会话列表：最新的在前，带最后一条消息和未读数；收到消息时刷新
 */
public class ConversationListViewModel extends ViewModel implements OnReceiveMessageListener {
    private final List<Conversation.ConversationType> types;
    private final List<Integer> lines;
    private final MutableLiveData<List<ConversationInfo>> conversationListLiveData = new MutableLiveData<>();

    public ConversationListViewModel(List<Conversation.ConversationType> types, List<Integer> lines) {
        this.types = types;
        this.lines = lines;
        ChatManager.Instance().addOnReceiveMessageListener(this);
    }

    /**
     * 一次性读取，结果在主线程给出
     */
    public LiveData<List<ConversationInfo>> getConversationListAsync(List<Conversation.ConversationType> types, List<Integer> lines) {
        // Reads the list on the calling thread and returns a new LiveData on each call, separate
        // from conversationListLiveData; postValue delivers the result on the main thread.
        MutableLiveData<List<ConversationInfo>> data = new MutableLiveData<>();
        data.postValue(ChatManager.Instance().getConversationList(types, lines));
        return data;
    }

    public LiveData<List<ConversationInfo>> conversationListLiveData() {
        return conversationListLiveData;
    }

    public void reloadConversationList() {
        // LiveData.setValue must run on the main thread, so this reload has to be called from
        // there.
        conversationListLiveData.setValue(ChatManager.Instance().getConversationList(types, lines));
    }

    @Override
    public void onReceiveMessage(List<Message> messages) {
        reloadConversationList();
    }

    @Override
    protected void onCleared() {
        ChatManager.Instance().removeOnReceiveMessageListener(this);
    }
}
