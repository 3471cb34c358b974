/*
 * Binds each join request to one row. It looks up the request's target user through the shared
 * UserViewModel for the portrait and display name, shows the reason, and shows either an accept
 * button or a result label, chosen by the request status. Taps are not handled here; they go to
 * one optional OnItemClickListener, set after construction. With no listener set, taps do nothing.
 */
package com.prinelio.chat.ui.group;

import android.content.Context;

import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.model.UserInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.chat.R;
import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.ui.user.UserViewModel;

/**
 * 入群申请：申请人、理由；待审核的可直接同意，已处理的显示结果
 */
public class GroupManagerJoinAdapter extends BaseQuickAdapter<FriendRequest, BaseViewHolder> {
    /**
     * Used only to load portraits with Glide, using the head-image config.
     */
    private final Context context;
    private final UserViewModel userViewModel;
    private OnItemClickListener onItemClickListener;

    /**
     * OnSureClick also carries the row's adapter position, read at the moment of the tap.
     */
    public interface OnItemClickListener {
        void OnItemClick(FriendRequest requestModel);

        void OnSureClick(FriendRequest requestModel, int position);
    }

    public GroupManagerJoinAdapter(Context context, UserViewModel userViewModel) {
        super(R.layout.layout_group_join_item);
        this.context = context;
        this.userViewModel = userViewModel;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, FriendRequest request) {
        UserInfo userInfo = userViewModel.getUserInfo(request.target, false);
        GlideImgManager.loadImage(context, userInfo.portrait, holder.getView(R.id.portraitImageView), new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
        holder.setText(R.id.nameTextView, userViewModel.getUserDisplayName(userInfo));
        holder.setText(R.id.introTextView, request.reason);
        // Only STATUS_WAITING shows the accept button; any other status hides it and shows the
        // label. The label reads as accepted only for STATUS_ACCEPTED, so every other status that
        // is not waiting reads as refused. For waiting rows the label text is set but the label is
        // hidden.
        boolean waiting = request.status == FriendRequest.STATUS_WAITING;
        holder.setGone(R.id.acceptButton, waiting);
        holder.setGone(R.id.acceptStatusTextView, !waiting);
        holder.setText(R.id.acceptStatusTextView, request.status == FriendRequest.STATUS_ACCEPTED ? "已同意" : "已拒绝");
        holder.setOnClickListener(R.id.acceptButton, v -> {
            if (onItemClickListener != null) {
                // getAdapterPosition is read when tapped, not at bind time, so it follows rows
                // moved since binding. RecyclerView gives NO_POSITION (-1) if the row has left the
                // adapter.
                onItemClickListener.OnSureClick(request, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(request);
            }
        });
    }
}
