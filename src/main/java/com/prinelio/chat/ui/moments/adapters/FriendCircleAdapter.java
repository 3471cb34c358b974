/*
 * Binds a list of moment entries to a RecyclerView, using a text-only or a text-and-images row
 * layout for each entry. When an empty view is set and the list is empty, it shows a single row
 * holding that view instead. Each bind looks up the poster and the likers through ChatManager and
 * loads the avatar and grid thumbnails with Glide. Delete, praise, comment, location and copy
 * actions go back through the listener with the adapter position. Expanded long texts are
 * remembered in a set shared across binds, so an entry stays open or collapsed while its row is
 * recycled, until the entry object is replaced.
 */
package com.prinelio.chat.ui.moments.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.prinelio.chat.R;
import com.prinelio.chat.ui.moments.beans.MomentsBean;
import com.prinelio.chat.ui.moments.beans.MomentsDynamicBean;
import com.prinelio.chat.ui.moments.beans.PicBean;
import com.prinelio.chat.ui.moments.interfaces.OnFriendCircleAdapterListener;
import com.prinelio.chat.ui.moments.utils.Utils;
import com.prinelio.chat.ui.moments.widgets.NineGridView;
import com.prinelio.chat.ui.moments.widgets.imagewatcher.ImageWatcher;
import com.prinelio.chat.ui.third.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 朋友圈列表：viewType 0 为纯文字动态，1 为带图片的动态。setNewData 的列表被直接使用，
 * addData 追加到它上面。showAllContent 为 false 时长文字先显示 6 行，可展开。
 */
public class FriendCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type reserved for the empty row, kept apart from the 0 and 1 that entries carry.
     */
    private static final int TYPE_EMPTY = -1;
    /**
     * Collapsed texts show this many lines, so a 7-line text gets the full-text toggle and a
     * 6-line text does not.
     */
    private static final int MAX_LINES = 6;

    private final Context context;
    private final ImageWatcher imageWatcher;
    private final boolean showAllContent;
    /**
     * Entries the user expanded. MomentsDynamicBean does not override equals or hashCode, so
     * membership is by object identity, and a refreshed list made of new objects starts fully
     * collapsed.
     */
    private final Set<MomentsDynamicBean> expanded = new HashSet<>();
    private List<MomentsDynamicBean> beans;
    private View emptyView;
    private OnFriendCircleAdapterListener listener;

    public FriendCircleAdapter(List<MomentsDynamicBean> beans, Context context, RecyclerView recyclerView, ImageWatcher imageWatcher, boolean showAllContent) {
        // A null list becomes an empty one, so getItemCount and getItemViewType never index null.
        this.beans = beans == null ? new ArrayList<>() : beans;
        this.context = context;
        this.imageWatcher = imageWatcher;
        this.showAllContent = showAllContent;
    }

    public void setFriendCircleAdapterListener(OnFriendCircleAdapterListener listener) {
        this.listener = listener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Rebinds because the row count and type can switch between zero rows and the single empty
        // row.
        notifyDataSetChanged();
    }

    public void setNewData(List<MomentsDynamicBean> data) {
        setFriendCircleBeans(data);
    }

    public void addData(List<MomentsDynamicBean> data) {
        beans.addAll(data);
        // A full refresh rather than a range insert, so every visible row rebinds after an append.
        notifyDataSetChanged();
    }

    public void setFriendCircleBeans(List<MomentsDynamicBean> data) {
        // Null becomes a fresh empty list. The expanded set is not cleared, so entries reused as
        // the same objects keep their open state.
        beans = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    private boolean showsEmpty() {
        // The empty row appears only when an empty view is set and there are no entries; without
        // an empty view, an empty list shows zero rows.
        return emptyView != null && beans.isEmpty();
    }

    @Override
    public int getItemCount() {
        return showsEmpty() ? 1 : beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // While the empty row is shown, position 0 maps to TYPE_EMPTY and beans is never indexed.
        return showsEmpty() ? TYPE_EMPTY : beans.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            // A view can have only one parent, so the empty view is detached from any earlier
            // parent, such as a previous holder, before it is wrapped again.
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            // Anonymous subclass because RecyclerView.ViewHolder is abstract; onBindViewHolder
            // skips it because it is not a Holder.
            return new RecyclerView.ViewHolder(emptyView) {
            };
        }
        // Type 1 gets the images layout; any other value, including 0, gets the text-only one.
        int layout = viewType == 1 ? R.layout.item_recycler_firend_circle_word_and_images : R.layout.item_recycler_firend_circle_only_word;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Empty-view holders have nothing to bind.
        if (!(viewHolder instanceof Holder)) {
            return;
        }
        Holder h = (Holder) viewHolder;
        MomentsDynamicBean bean = beans.get(position);
        MomentsBean moment = bean.momentsDynamic;
        // The poster's name and avatar are looked up through ChatManager on every bind rather than
        // stored in the entry.
        UserInfo user = ChatManager.Instance().getUserInfo(moment.userId, false);
        h.txtUserName.setText(ChatManager.Instance().getUserDisplayName(user));
        Glide.with(context).load(user.portrait).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.default_header)).into(h.imgAvatar);
        h.txtPublishTime.setText(TimeUtils.getTimeMessage(moment.createTime));
        bindContent(h, bean);
        // Runs only when the row has a grid and the entry has pictures. Both lists are filled in
        // the same order, so thumbnail i matches big image i, which ImageWatcher relies on when
        // paging.
        if (h.nineGridView != null && moment.pictures != null) {
            List<String> smalls = new ArrayList<>();
            List<Uri> bigs = new ArrayList<>();
            for (PicBean pic : moment.pictures) {
                smalls.add(pic.small);
                bigs.add(Uri.parse(pic.big));
            }
            // Passes the grid's current ImageViews so the watcher can find the clicked view's
            // index. The grid shows at most 9 views, while bigs keeps every picture.
            h.nineGridView.setOnImageClickListener((index, view) -> imageWatcher.show((ImageView) view, h.nineGridView.getImageViews(), bigs));
            h.nineGridView.setAdapter(new NineImageAdapter(context, new RequestOptions().centerCrop(), DrawableTransitionOptions.withCrossFade(), smalls));
        }
        // Delete is offered only on the current user's own entries.
        boolean mine = moment.userId.equals(ChatManager.Instance().getUserId());
        h.txtDelete.setVisibility(mine ? View.VISIBLE : View.GONE);
        // Click handlers read getAdapterPosition at click time rather than using the bound
        // position, so they stay correct after rows above are inserted or removed. The value can
        // be RecyclerView.NO_POSITION during a layout change.
        h.txtDelete.setOnClickListener(v -> listener.onItemViewRemove(h.getAdapterPosition()));
        List<String> likes = bean.getLikeLists();
        int likeCount = likes == null ? 0 : likes.size();
        h.txtPraise.setText(String.valueOf(likeCount));
        // isLike "1" shows the filled praise icon; any other value, including null, shows the
        // outline icon.
        setLeftDrawable(h.txtPraise, "1".equals(bean.getIsLike()) ? R.mipmap.ic_praise_yes : R.mipmap.ic_praise_no);
        h.txtPraise.setOnClickListener(v -> listener.onItemViewPraise(h.getAdapterPosition()));
        h.txtComment.setText(String.valueOf(bean.commentCount));
        setLeftDrawable(h.txtComment, R.mipmap.ic_comment_no);
        h.txtComment.setOnClickListener(v -> listener.onItemViewComments(h.getAdapterPosition()));
        h.txtLocation.setOnClickListener(v -> listener.onItemViewLocation(h.getAdapterPosition()));
        // The like-names block shows only when someone liked the entry; with zero likes it hides
        // even if commentCount is nonzero.
        h.layoutPraiseAndComment.setVisibility(likeCount > 0 ? View.VISIBLE : View.GONE);
        if (likeCount > 0) {
            List<String> names = new ArrayList<>();
            for (String uid : likes) {
                // Each liker id is resolved to a display name and the names are joined with a
                // full-width comma, so two likers A and B read "♡ A，B".
                names.add(ChatManager.Instance().getUserDisplayName(uid));
            }
            h.txtPraiseContent.setText("♡ " + TextUtils.join("，", names));
        }
    }

    /**
     * Sets the text, the long-press copy menu and, unless showAllContent is set, the full-text
     * toggle for one row.
     */
    private void bindContent(Holder h, MomentsDynamicBean bean) {
        String content = bean.momentsDynamic.getContent();
        h.txtContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        h.txtContent.setText(content);
        // The long press consumes the event so no click follows it.
        h.txtContent.setOnLongClickListener(v -> {
            Utils.showPopupMenu(context, listener, h.getAdapterPosition(), v, bean.getTranslationState());
            return true;
        });
        // Hidden first on every bind, because a recycled holder may still show the previous
        // entry's toggle.
        h.txtState.setVisibility(View.GONE);
        // With showAllContent the whole text is always shown and no toggle is offered.
        if (showAllContent) {
            h.txtContent.setMaxLines(Integer.MAX_VALUE);
            return;
        }
        boolean open = expanded.contains(bean);
        h.txtContent.setMaxLines(open ? Integer.MAX_VALUE : MAX_LINES);
        // The line count is known only after the TextView lays out, so the check is posted to run
        // after layout.
        h.txtContent.post(() -> {
            if (open || h.txtContent.getLineCount() > MAX_LINES) {
                h.txtState.setVisibility(View.VISIBLE);
                h.txtState.setText(open ? "收起" : "全文");
            }
        });
        // remove returns false when the entry was collapsed, so it is then added. Only this row
        // rebinds, which reapplies maxLines and the label.
        h.txtState.setOnClickListener(v -> {
            if (!expanded.remove(bean)) {
                expanded.add(bean);
            }
            notifyItemChanged(h.getAdapterPosition());
        });
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are first
     * set to its minimum size.
     */
    private void setLeftDrawable(TextView view, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Looks up the row's views once when a row is inflated; the grid view may be null, as the
     * adapter checks.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView imgAvatar;
        final TextView txtUserName;
        final TextView txtContent;
        final TextView txtState;
        final TextView txtPublishTime;
        final TextView txtLocation;
        final TextView txtDelete;
        final TextView txtPraise;
        final TextView txtComment;
        final View layoutPraiseAndComment;
        final TextView txtPraiseContent;
        final NineGridView nineGridView;

        Holder(View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.img_avatar);
            txtUserName = itemView.findViewById(R.id.txt_user_name);
            txtContent = itemView.findViewById(R.id.txt_content);
            txtState = itemView.findViewById(R.id.txt_state);
            txtPublishTime = itemView.findViewById(R.id.txt_publish_time);
            txtLocation = itemView.findViewById(R.id.txt_location);
            txtDelete = itemView.findViewById(R.id.txt_delete);
            txtPraise = itemView.findViewById(R.id.txt_praise);
            txtComment = itemView.findViewById(R.id.txt_comment);
            layoutPraiseAndComment = itemView.findViewById(R.id.layout_praise_and_comment);
            txtPraiseContent = itemView.findViewById(R.id.praise_content);
            nineGridView = itemView.findViewById(R.id.nine_grid_view);
        }
    }
}
