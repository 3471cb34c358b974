/*
 * Binds moment comments to rows of item_recycler_comment, giving each row the commenter's avatar
 * through Glide, a display name, the comment text and a relative time. When ChatManager returns a
 * user whose name still contains that user's id, convert posts a message to RefreshHandler. The
 * handler re-polls with growing delays and calls notifyItemChanged once that no longer holds, so
 * convert runs again for the row. Clicks and long clicks pass the header-free row index to the
 * listener set through setCommentItemClickListener.
 */
package com.prinelio.chat.ui.moments.adapters;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.chat.R;
import com.prinelio.chat.tool.LogBox;
import com.prinelio.chat.ui.manager.JumpManager;
import com.prinelio.chat.ui.moments.beans.CommentBean;
import com.prinelio.chat.ui.moments.interfaces.OnCommentItemClickListener;
import com.prinelio.chat.ui.moments.utils.SpanUtils;
import com.prinelio.chat.ui.moments.utils.Utils;
import com.prinelio.chat.ui.third.utils.TimeUtils;

/**
 * 类描述：评论
 */
public class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    /**
     * Must be set before any row is tapped, since the click handlers call it without a null check.
     */
    private OnCommentItemClickListener onCommentItemClickListener;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the adapter.
     */
    private RefreshHandler mRefreshHandler = new RefreshHandler();
    /**
     * Avatar edge in pixels, 40dp converted once and used for both width and height of the Glide
     * override.
     */
    private int mAvatarSize;
    private RequestOptions mRequestOptions;

    public CommentAdapter() {
        super(R.layout.item_recycler_comment);
        mAvatarSize = Utils.dp2px(40f);
        mRequestOptions = new RequestOptions().centerCrop();
    }

    /**
     * Re-checks a user's info until it is loaded (up to 5 retries), then refreshes the row.
     */
    class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String uid = (String) msg.obj;
            if(TextUtils.isEmpty(uid)){
                return;
            }
            UserInfo userInfo = ChatManager.Instance().getUserInfo(uid, true);
            LogBox.w("RefreshDataHandler --> data:" + userInfo + ",msg.arg1:" + msg.arg1);
            // A user whose name still contains the uid is treated as not yet loaded; anything
            // else, including a null user, ends polling by rebinding the row at msg.what.
            if (userInfo == null || TextUtils.isEmpty(userInfo.name) || !userInfo.name.contains(uid)) {
                notifyItemChanged(msg.what);
            } else if (msg.arg1 < 5) {
                // arg1 counts attempts and arg2 is this step's delay, so the retries wait 0, 50,
                // 100, 150 and 200 ms before arg1 reaches 5 and polling stops.
                Message next = mRefreshHandler.obtainMessage();
                next.arg1 = msg.arg1 + 1;
                next.arg2 = msg.arg2 + 50;
                next.what = msg.what;
                next.obj = msg.obj;
                mRefreshHandler.sendMessageDelayed(next, msg.arg2);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentBean data) {
        // index drops header rows and is what the listener receives, while adapterPosition keeps
        // them because notifyItemChanged needs the full adapter position.
        final int index = helper.getAdapterPosition() - getHeaderLayoutCount();
        final int adapterPosition = helper.getAdapterPosition();

        RequestBuilder<Drawable> load = Glide.with(mContext)
                .load(ChatManager.Instance().getUserInfo(data.userId, false).portrait)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ((ImageView) helper.getView(R.id.img_avatar)).setImageDrawable(resource);
                        // Returning false lets Glide also deliver the image to the target set in
                        // into, after this manual set.
                        return false;
                    }
                });

        load.apply(mRequestOptions.override(mAvatarSize, mAvatarSize).placeholder(R.mipmap.default_header))
                .transition(DrawableTransitionOptions.withCrossFade()).into((ImageView) helper.getView(R.id.img_avatar));
        UserInfo userInfo = ChatManager.Instance().getUserInfo(data.userId, true);
        // Starts polling with zero delay and zero attempts when the commenter's name still holds
        // the user id.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.name) && userInfo.name.contains(data.userId)) {
            Message msg = mRefreshHandler.obtainMessage();
            msg.what = adapterPosition;
            msg.obj = data.userId;
            msg.arg1 = 0;
            msg.arg2 = 0;
            mRefreshHandler.sendMessage(msg);
        }
        // Name falls back from displayName to name, and then to the raw user id in angle brackets.
        if(userInfo != null && !TextUtils.isEmpty(userInfo.displayName)){
            helper.setText(R.id.txt_user_name, userInfo.displayName);
        }else if(userInfo != null && !TextUtils.isEmpty(userInfo.name)){
            helper.setText(R.id.txt_user_name, userInfo.name);
        }else {
            helper.setText(R.id.txt_user_name, "<"+data.userId+">");
        }


        UserInfo replyUserInfo = ChatManager.Instance().getUserInfo(data.replyUId, true);
        // Same polling for the replied-to user, keyed by the same row position, so either user's
        // change rebinds the row.
        if( replyUserInfo != null && !TextUtils.isEmpty(replyUserInfo.name) && replyUserInfo.name.contains(data.replyUId) ){
            Message msg = mRefreshHandler.obtainMessage();
            msg.what = adapterPosition;
            msg.obj = data.replyUId;
            msg.arg1 = 0;
            msg.arg2 = 0;
            mRefreshHandler.sendMessage(msg);
        }

        // With no reply target the comment shows as plain text; otherwise SpanUtils builds the
        // text from both users' display names.
        if (TextUtils.isEmpty(data.replyUId)) {
            helper.setText(R.id.tvComment, data.content);
        } else {
            helper.setText(R.id.tvComment, SpanUtils.makeReplyCommentSpan(mContext
                    ,ChatManager.Instance().getUserInfo(data.userId, false).displayName
                    ,ChatManager.Instance().getUserInfo(data.replyUId, false).displayName
                    ,data.content));
        }
        helper.setText(R.id.txt_publish_time, TimeUtils.getTimeMessage(data.createTime));

        helper.setOnClickListener(R.id.layoutAvator, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                UserInfo userInfo = ChatManager.Instance().getUserInfo(data.userId, false);
                // Opens the commenter's profile, passing how that user became a friend.
                JumpManager.gotoUserDetails(mContext, userInfo, userInfo.friendOrigin);
            }
        });

        helper.setOnClickListener(R.id.llComment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Replying is allowed only on the user's own comments or comments from friends;
                // others get a toast and the listener is not called.
                if(!ChatManager.Instance().getMyFriendList(false).contains(data.userId) && !ChatManager.Instance().getUserId().equals(data.userId)){
                    ToastUtils.showShort("还不是您的好友，暂不支持回复");
                    return;
                }

                onCommentItemClickListener.messageClick(index);
            }
        });

        helper.setOnLongClickListener(R.id.llComment, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only the current user's own comments trigger messageLongClick; returning false
                // for others leaves the long press unconsumed.
                if (data.userId.equals(ChatManager.Instance().getUserId())) {
                    onCommentItemClickListener.messageLongClick(index);
                    return true;
                }
                return false;
            }
        });
    }

    public void setCommentItemClickListener(OnCommentItemClickListener onCommentItemClickListener) {
        this.onCommentItemClickListener = onCommentItemClickListener;
    }
}
