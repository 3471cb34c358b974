/*
 * Binds conversations to rows that show a resolved name and avatar, and reports taps to a listener
 * along with those resolved values. Group names fall back to "Group<target>" when the group is not
 * known locally. Each row's name is cached per target id as the row is bound, and getSearchList
 * filters only against that cache, so a conversation that has never been bound to a row cannot be
 * found by search.
 */
package com.prinelio.chat.ui.conversation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.prinelio.chat.R;
import com.prinelio.chat.common.widget.recyclerview.BaseListDataAdapter;
import com.prinelio.chat.common.widget.recyclerview.CommRecyclerViewHolder;
import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.ui.ChatManagerHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectedConversationAdapter extends BaseListDataAdapter<CommRecyclerViewHolder, ConversationInfo> {
    private OnSelectedConversationListener mOnSelectedConversationListener;
    /**
     * Keyed by conversation target and filled only in bindView. Nothing removes entries, so a name
     * stays as it was last bound until that row is bound again.
     */
    private HashMap<String,String> mNameMap = new HashMap<>();

    public void setOnSelectedConversationListener(OnSelectedConversationListener onSelectedConversationListener) {
        this.mOnSelectedConversationListener = onSelectedConversationListener;
    }

    /**
     * Returns a new list of adapter items whose cached name contains keyword, case-sensitively and
     * in adapter order. Items with a missing or empty cached name are skipped. An empty keyword
     * would match every named item, but the activity only calls this with non-empty text.
     */
    public ArrayList<ConversationInfo> getSearchList(String keyword){
        ArrayList<ConversationInfo> list = new ArrayList<>();
        for (ConversationInfo info : mDatas)
            if (!TextUtils.isEmpty(mNameMap.get(info.conversation.target)) && mNameMap.get(info.conversation.target).contains(keyword))
                list.add(info);
        return list;
    }

    @Override
    @NonNull
    public CommRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_conversation_item, parent, false);
        return new ConversationHolder(parent.getContext(),view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommRecyclerViewHolder holder, int position) {
        ConversationInfo conversationInfo = mDatas.get(position);
        bindView((ConversationHolder) holder, conversationInfo);
    }

    /**
     * Resolves the name and avatar by conversation type, asking the SDK with refresh set to false
     * on every bind. An unknown group gets a synthetic name and no avatar. Types other than single
     * and group get an empty name and URL.
     */
    private void bindView(ConversationHolder holder, ConversationInfo conversationInfo) {
        String name;
        String headUrl;
        if (conversationInfo.conversation.type == Conversation.ConversationType.Group) {
            GroupInfo groupInfo = ChatManagerHolder.gChatManager.getGroupInfo(conversationInfo.conversation.target, false);
            // NULL 的时候显示 Group<id>
            if (groupInfo != null) {
                name = groupInfo.name;
                headUrl = groupInfo.portrait;
            }else{
                name = "Group<" + conversationInfo.conversation.target + ">";
                headUrl = null;
            }
        } else if (conversationInfo.conversation.type == Conversation.ConversationType.Single) {
            UserInfo userInfo = ChatManagerHolder.gChatManager.getUserInfo(conversationInfo.conversation.target, false);
            name = ChatManager.Instance().getUserDisplayName(userInfo);
            headUrl = userInfo.portrait;
        }else {
            name = "";
            headUrl = "";
        }
        holder.tvNameConversation.setText(name);
        GlideImgManager.loadImage(holder.getContext(), headUrl,holder.ivHeadConversation,new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
        // Cached on every bind, so search matches exactly the text the user sees in the row.
        mNameMap.put(conversationInfo.conversation.target,name);
        String finalName = name;
        String finalHeadUrl = headUrl;
        // The click listener is replaced on each bind, so a recycled row reports the conversation
        // it currently shows; while no listener is set, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectedConversationListener != null)
                    mOnSelectedConversationListener.onItemClick(conversationInfo, finalName, finalHeadUrl);
            }
        });
    }

    /**
     * Looks up the avatar and name views once per holder, not on every bind.
     */
    class ConversationHolder extends CommRecyclerViewHolder {
        public ImageView ivHeadConversation = getView(R.id.ivHeadConversation);
        public TextView tvNameConversation = getView(R.id.tvNameConversation);

        public ConversationHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    /**
     * Receives the tapped conversation together with the name and avatar URL exactly as shown in
     * its row, so callers don't have to resolve them again.
     */
    public interface OnSelectedConversationListener{
        void onItemClick(ConversationInfo conversation, String name, String headUrl);
    }
}
