/*
 * RecyclerView adapter for a conversation's messages. MessageViewHolderManager maps each message's
 * content class to a holder class. The view type encodes both that class and the direction: the
 * class's index in holderClasses times two, plus one for messages sent by the current user.
 * onCreateViewHolder decodes the type, inflates a shared row frame, fills it with the layout named
 * by the holder's send or receive annotation and builds the holder reflectively. onBindViewHolder
 * fills in time, portrait and name, then hands the content to the holder. setMessages replaces the
 * whole list and redraws every row.
 */
package com.prinelio.chat.ui.conversation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.prinelio.chat.R;
import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.ui.annotation.ReceiveLayoutRes;
import com.prinelio.chat.ui.annotation.SendLayoutRes;
import com.prinelio.chat.ui.conversation.message.viewholder.MessageContentViewHolder;
import com.prinelio.chat.ui.conversation.message.viewholder.MessageViewHolderManager;
import com.prinelio.chat.ui.manager.JumpManager;
import com.prinelio.chat.ui.third.utils.TimeUtils;
import com.prinelio.chat.ui.widget.ContextMenuDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表：每条消息由 MessageViewHolderManager 为其内容登记的 view holder 显示，
 * 自己发的在右、别人发的在左；与上一条相隔 5 分钟以上时显示时间
 */
public class ConversationMessageAdapter extends RecyclerView.Adapter<MessageContentViewHolder> {
    private final Activity activity;
    /**
     * Grows as new holder classes are seen and is never cleared, so each class keeps its index and
     * its view types stay stable across setMessages calls.
     */
    private final List<Class<? extends MessageContentViewHolder>> holderClasses = new ArrayList<>();
    private List<Message> messages = new ArrayList<>();

    public ConversationMessageAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    private boolean isSend(Message message) {
        // A message counts as sent when its sender id equals the logged-in user's id.
        return message.sender.equals(ChatManager.Instance().getUserId());
    }

    @Override
    public int getItemViewType(int position) {
        Message message = messages.get(position);
        Class<? extends MessageContentViewHolder> holderClass = MessageViewHolderManager.getInstance().getMessageContentViewHolder(message.content.getClass());
        // Registers the holder class the first time it is seen; RecyclerView asks for a position's
        // view type before creating its holder, so the lookup in onCreateViewHolder finds it.
        if (!holderClasses.contains(holderClass)) {
            holderClasses.add(holderClass);
        }
        // Example: a holder class at index 2 gives type 5 for the user's own message and 4 for a
        // received one.
        return holderClasses.indexOf(holderClass) * 2 + (isSend(message) ? 1 : 0);
    }

    @NonNull
    @Override
    public MessageContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Decoding reverses getItemViewType: type 5 gives index 2 and sent, type 4 gives index 2
        // and received.
        Class<? extends MessageContentViewHolder> holderClass = holderClasses.get(viewType / 2);
        boolean send = viewType % 2 == 1;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_item_message, parent, false);
        FrameLayout content = itemView.findViewById(R.id.contentFrameLayout);
        // Every holder class needs both SendLayoutRes and ReceiveLayoutRes; if one is absent,
        // getAnnotation returns null and this line throws.
        int layout = send ? holderClass.getAnnotation(SendLayoutRes.class).resId() : holderClass.getAnnotation(ReceiveLayoutRes.class).resId();
        LayoutInflater.from(parent.getContext()).inflate(layout, content, true);
        // The portrait slot on the opposite side is made INVISIBLE rather than GONE, so it still
        // takes up space and keeps the bubble offset from that edge.
        itemView.findViewById(send ? R.id.receivePortraitImageView : R.id.sendPortraitImageView).setVisibility(View.INVISIBLE);
        ((LinearLayout) itemView.findViewById(R.id.messageBodyLayout)).setGravity(send ? Gravity.END : Gravity.START);
        try {
            // Each holder class needs a public constructor that takes a single View; otherwise
            // creation fails with IllegalStateException.
            return holderClass.getConstructor(View.class).newInstance(itemView);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MessageContentViewHolder holder, int position) {
        Message message = messages.get(position);
        View itemView = holder.itemView;
        TextView time = itemView.findViewById(R.id.messageTimeTextView);
        // The time shows on the first row, and on any row more than 300000 serverTime units (5 *
        // 60 * 1000) after the previous one; for millisecond times, a 4-minute gap hides it and a
        // 6-minute gap shows it.
        boolean showTime = position == 0 || message.serverTime - messages.get(position - 1).serverTime > 5 * 60 * 1000;
        time.setVisibility(showTime ? View.VISIBLE : View.GONE);
        time.setText(TimeUtils.getMsgFormatTime(message.serverTime));
        boolean group = message.conversation.type == Conversation.ConversationType.Group;
        // In groups, the sender is looked up with the group id as well.
        UserInfo sender = group ? ChatManager.Instance().getUserInfo(message.sender, message.conversation.target, false)
                : ChatManager.Instance().getUserInfo(message.sender, false);
        ImageView portrait = itemView.findViewById(isSend(message) ? R.id.sendPortraitImageView : R.id.receivePortraitImageView);
        GlideImgManager.loadImage(activity, sender.portrait, portrait, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
        // Tapping a portrait opens that sender's details, passing the sender's stored
        // friendOrigin.
        portrait.setOnClickListener(v -> JumpManager.gotoUserDetails(activity, sender, sender.friendOrigin));
        TextView name = itemView.findViewById(R.id.senderNameTextView);
        // Names appear only on other people's messages in group chats.
        boolean showName = !isSend(message) && group;
        name.setVisibility(showName ? View.VISIBLE : View.GONE);
        // A non-empty group alias takes priority over the display name.
        name.setText(TextUtils.isEmpty(sender.groupAlias) ? ChatManager.Instance().getUserDisplayName(sender) : sender.groupAlias);
        // The holder binds its content first; then a long-press menu is attached to the first
        // child of the content frame, which is the view inflated from the annotation's layout.
        holder.onBind(message);
        ((FrameLayout) itemView.findViewById(R.id.contentFrameLayout)).getChildAt(0).setOnLongClickListener(v ->
                ContextMenuDialog.show(activity, holder, itemView, message));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
