/*
 * Adapts the conversation list to a RecyclerView with an optional header row. When there are
 * notifications, position 0 is a single container row holding all of them and every conversation
 * moves down by one; otherwise rows map straight onto conversations. A conversation row's view
 * type is the index in HOLDERS of the class whose @ConversationInfoType matches its type and line.
 * onCreateViewHolder builds that class by reflection.
 */
package com.prinelio.chat.ui.conversationlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.wildfirechat.model.ConversationInfo;

import com.prinelio.chat.R;
import com.prinelio.chat.ui.annotation.ConversationInfoType;
import com.prinelio.chat.ui.conversationlist.notification.StatusNotification;
import com.prinelio.chat.ui.conversationlist.viewholder.ConversationViewHolder;
import com.prinelio.chat.ui.conversationlist.viewholder.GroupConversationViewHolder;
import com.prinelio.chat.ui.conversationlist.viewholder.SingleConversationViewHolder;
import com.prinelio.chat.ui.conversationlist.viewholder.StatusNotificationContainerViewHolder;
import com.prinelio.chat.ui.widget.ContextMenuDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 会话列表：有状态提示时第一行显示它们，其后每个会话一行，由 @ConversationInfoType 与之相符的 view holder 显示
 */
public class ConversationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * -1 never equals a HOLDERS index, so it can safely mark the header row as its own view type.
     */
    private static final int TYPE_NOTIFICATION = -1;
    /**
     * The order of this list matters, because each class's index is used as its view type.
     */
    private static final List<Class<? extends ConversationViewHolder>> HOLDERS =
            Arrays.asList(SingleConversationViewHolder.class, GroupConversationViewHolder.class);

    private final Fragment fragment;
    private final ConversationListViewModel viewModel;
    private List<ConversationInfo> conversations = new ArrayList<>();
    private List<StatusNotification> notifications = new ArrayList<>();

    public ConversationListAdapter(Fragment fragment, ConversationListViewModel viewModel) {
        this.fragment = fragment;
        this.viewModel = viewModel;
    }

    public void setConversations(List<ConversationInfo> conversations) {
        // Stores the given list itself rather than a copy; notifyDataSetChanged then rebinds every
        // row.
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    public void setNotifications(List<StatusNotification> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    private int headerCount() {
        // All notifications share one header row, so this returns only 0 or 1, however many
        // notifications there are.
        return notifications.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_NOTIFICATION;
        }
        // E.g. with 2 notifications and 3 conversations there are 4 rows, and position 2 maps to
        // conversation index 1.
        ConversationInfo info = conversations.get(position - headerCount());
        for (int i = 0; i < HOLDERS.size(); i++) {
            ConversationInfoType type = HOLDERS.get(i).getAnnotation(ConversationInfoType.class);
            if (type.type() == info.conversation.type && type.line() == info.conversation.line) {
                return i;
            }
        }
        throw new IllegalStateException("no view holder for " + info.conversation.type);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_NOTIFICATION) {
            return new StatusNotificationContainerViewHolder(inflater.inflate(R.layout.conversationlist_item_notification_container, parent, false));
        }
        View view = inflater.inflate(R.layout.conversationlist_item_conversation, parent, false);
        try {
            // Each holder class needs a public constructor taking (Fragment,
            // ConversationListViewModel, View). If it has none, the reflection error is rethrown
            // as IllegalStateException.
            return HOLDERS.get(viewType).getConstructor(Fragment.class, ConversationListViewModel.class, View.class).newInstance(fragment, viewModel, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StatusNotificationContainerViewHolder) {
            ((StatusNotificationContainerViewHolder) holder).onBind(fragment, holder.itemView, notifications);
            return;
        }
        ConversationInfo info = conversations.get(position - headerCount());
        ((ConversationViewHolder) holder).onBind(info);
        // The long-press listener is set again on every bind with this row's info, so the context
        // menu acts on the conversation the row currently shows.
        holder.itemView.setOnLongClickListener(v -> ContextMenuDialog.show(fragment.getActivity(), holder, holder.itemView, info));
    }

    @Override
    public int getItemCount() {
        return headerCount() + conversations.size();
    }
}
