/*
 * Shows a list of UserInfo rows. Each row has a portrait loaded through GlideImgManager with the
 * head image config, and the user's display name from ChatManager. The adapter adds no click
 * handling of its own; the row data comes from BaseListDataAdapter and is read by position.
 */
package com.prinelio.chat.ui.contact.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.prinelio.chat.R;
import com.prinelio.chat.common.widget.recyclerview.BaseListDataAdapter;
import com.prinelio.chat.common.widget.recyclerview.CommRecyclerViewHolder;
import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;

public class TagNewCreateAdapter extends BaseListDataAdapter<TagNewCreateAdapter.UserViewHolder, UserInfo> {

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_select_user_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        UserInfo userInfo = getPositionBean(position);
        // IMG_TYPE_HEAD tells GlideImgManager to load the portrait with its head-image
        // configuration.
        GlideImgManager.loadImage(holder.getContext(),  userInfo.portrait, holder.mImageView, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
        // The display name is taken from ChatManager on every bind, so the row shows whatever name
        // ChatManager returns at that moment.
        holder.mTextView.setText(ChatManager.Instance().getUserDisplayName(userInfo));
    }

    public class UserViewHolder extends CommRecyclerViewHolder{
        ImageView mImageView;
        TextView mTextView;
        /**
         * Both views are looked up once when the holder is created and reused on each bind.
         */
        public UserViewHolder(Context context, View itemView) {
            super(context, itemView);
            mImageView = getView(R.id.ivUser);
            mTextView = getView(R.id.tvUser);
        }
    }
}
