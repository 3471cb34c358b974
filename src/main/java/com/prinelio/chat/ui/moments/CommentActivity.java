/*
 * Shows one moments post as a header above a paged list of its comments, with comment, reply, like
 * and delete actions. afterViews() reads the post from the intent, picks a text-only or image
 * header, and hands off to makeUserBaseData(), which fills the header and starts the first comment
 * fetch. getData() serves both refresh and load-more, with the last loaded comment's id as the
 * page cursor. The field bean is shared state: like, comment and delete actions change it or act
 * on it, then redraw the header through holder and call setResult(RESULT_OK). Back presses close
 * the input panel first, then the image viewer, then the screen.
 */
package com.prinelio.chat.ui.moments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.prinelio.chat.R;
import com.prinelio.chat.common.net.listener.BaseObserver;
import com.prinelio.chat.common.net.repository.MomentsRepository;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.ui.dialog.SelectDialog;
import com.prinelio.chat.common.ui.dialog.SureDialog;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.manager.JumpManager;
import com.prinelio.chat.ui.moments.adapters.CommentAdapter;
import com.prinelio.chat.ui.moments.adapters.NineImageAdapter;
import com.prinelio.chat.ui.moments.beans.CommentBean;
import com.prinelio.chat.ui.moments.beans.MomentsDynamicBean;
import com.prinelio.chat.ui.moments.beans.PicBean;
import com.prinelio.chat.ui.moments.enums.TranslationState;
import com.prinelio.chat.ui.moments.interfaces.OnCommentItemClickListener;
import com.prinelio.chat.ui.moments.interfaces.OnFriendCircleAdapterListener;
import com.prinelio.chat.ui.moments.others.GlideSimpleLoader;
import com.prinelio.chat.ui.moments.span.TextMovementMethod;
import com.prinelio.chat.ui.moments.utils.Utils;
import com.prinelio.chat.ui.moments.widgets.NineGridView;
import com.prinelio.chat.ui.moments.widgets.VerticalCommentWidget;
import com.prinelio.chat.ui.moments.widgets.imagewatcher.ImageWatcher;
import com.prinelio.chat.ui.third.utils.TimeUtils;
import com.prinelio.chat.ui.widget.InputAwareLayout;
import com.prinelio.chat.ui.widget.KeyboardAwareLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * function:这是朋友圈动态中的评论列表
 */
public class CommentActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, ImageWatcher.OnPictureLongPressListener,
        KeyboardAwareLinearLayout.OnKeyboardShownListener, KeyboardAwareLinearLayout.OnKeyboardHiddenListener,
        MomentsInputPanel.OnCommentsInputPanelStateChangeListener, OnFriendCircleAdapterListener, OnCommentItemClickListener {
    /**
     * These five views are null until the ViewBinder runs, so afterViews() is the earliest point
     * that touches them.
     */
    @Bind(R.id.rootLinearLayout)
    InputAwareLayout rootLinearLayout;
    @Bind(R.id.swpie_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.inputPanelFrameLayout)
    MomentsInputPanel inputPanel;
    @Bind(R.id.image_watcher)
    ImageWatcher mImageWatcher;
    /**
     * Comment rows; its data list is also the source of the load-more cursor and the target of
     * insertions and removals.
     */
    private CommentAdapter commentAdapter;
    /**
     * Header views for the post. The field is set once in afterViews() and then read by every
     * header update, including async callbacks.
     */
    private BaseFriendCircleViewHolder holder;
    /**
     * Replaced in afterViews() by the intent's "model" extra, so this empty default matters only
     * before then.
     */
    private MomentsDynamicBean bean = new MomentsDynamicBean();
    @Override
    protected int contentLayout() {
        return R.layout.activity_comment;
    }

    @Override
    protected void beforeViews() {
        // Runs before the views exist, so status-bar setup goes here and not in afterViews().
        transparentStatusBar(true);
    }

    @Override
    protected void afterViews() {
        // Order matters here: the listeners and adapter must be in place before makeUserBaseData()
        // at the end, which may start a fetch whose callback finishes a refresh.
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        rootLinearLayout.addOnKeyboardShownListener(this);
        inputPanel.init(this, rootLinearLayout);
        inputPanel.setOnCommentsInputPanelStateChangeListener(this);
        // Glide requests are paused while the list moves and resumed only when it comes to rest,
        // so images are not loaded for rows that scroll past.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(CommentActivity.this).resumeRequests();
                } else {
                    Glide.with(CommentActivity.this).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter();
        commentAdapter.setCommentItemClickListener(this);
        recyclerView.setAdapter(commentAdapter);
        // The viewer needs the status-bar height and a loader before any header image can open it.
        mImageWatcher.setTranslucentStatus(Utils.calcStatusBarHeight(this));
        mImageWatcher.setErrorImageRes(R.mipmap.error_picture);
        mImageWatcher.setOnPictureLongPressListener(this);
        mImageWatcher.setLoader(new GlideSimpleLoader());
        // The local name shadows the field until it is copied across a few lines below.
        MomentsDynamicBean bean = getIntent().getParcelableExtra("model");//实体类
        if (bean.momentsDynamic != null) {
            // Titles the screen with the author's display name, looked up by the post's userId.
            getPrinelioToolbar().setTvTitle(ChatManager.Instance().getUserInfo(bean.momentsDynamic.userId, false).displayName);
        }
        this.bean = bean;
        // The image header is used only when the post has at least one picture, and setViewType
        // records the choice: 1 for images, 0 for text only.
        if (bean.momentsDynamic != null && bean.momentsDynamic.pictures != null && bean.momentsDynamic.pictures.size() > 0) {
            View headerView = LayoutInflater.from(this).inflate(R.layout.item_recycler_firend_circle_word_and_images, null);
            holder = new BaseFriendCircleViewHolder(headerView);
            bean.setViewType(1);
            commentAdapter.addHeaderView(headerView);
            // Two parallel lists from the same pictures, in order: large images feed the
            // full-screen viewer and small ones feed the grid.
            List<Uri> list = new ArrayList<>();
            List<String> urls = new ArrayList<>();
            for (PicBean picBean : bean.momentsDynamic.pictures) {
                list.add(Uri.parse(picBean.big));
                urls.add(picBean.small);
            }
            // Opens the viewer on the tapped grid image, passing all grid image views and all
            // large URIs so it can page between them.
            holder.nineGridView.setOnImageClickListener((index, imageView) -> {
                mImageWatcher.show((ImageView) imageView, holder.nineGridView.getImageViews(), list);
            });
            holder.nineGridView.setAdapter(new NineImageAdapter(this, new RequestOptions().centerCrop(), DrawableTransitionOptions.withCrossFade(), urls));
        } else {
            View headerView = LayoutInflater.from(this).inflate(R.layout.item_recycler_firend_circle_only_word, null);
            holder = new BaseFriendCircleViewHolder(headerView);
            bean.setViewType(0);
            commentAdapter.addHeaderView(headerView);
        }
        // The header is not an adapter item, so 0 is just the position passed on to the action
        // handlers.
        makeUserBaseData(holder, 0);
    }

    /**
     * A null or empty lastId means a first-page refresh, while a comment id asks for the page
     * after that comment. Success and failure each finish whichever refresh or load-more animation
     * was started.
     */
    void getData(String lastId) {
        MomentsRepository.getInstance().queryComment(bean.momentsDynamic.id, lastId).subscribe(new BaseObserver<List<CommentBean>>() {
            @Override
            protected void onSuccess(List<CommentBean> data) {
                // A first page replaces all rows, so a refresh drops any comments loaded by
                // earlier load-mores.
                if (TextUtils.isEmpty(lastId)) {
                    commentAdapter.setNewData(data);
                    smartRefreshLayout.finishRefresh(true);
                    // For example, 12 comments (fewer than 20) turns load-more off, while exactly
                    // 20 leaves it on for another page.
                    if (data.size() < 20) {
                        smartRefreshLayout.setNoMoreData(true);
                    } else {
                        smartRefreshLayout.setNoMoreData(false);
                    }
                } else {
                    // An empty later page ends paging. A non-empty one is appended, even when it
                    // is shorter than 20.
                    if (data.size() > 0) {
                        smartRefreshLayout.finishLoadMore(true);
                        commentAdapter.addData(data);
                    } else {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure, the same empty-or-not test on lastId picks which indicator to stop
                // as failed.
                if (TextUtils.isEmpty(lastId)) {
                    smartRefreshLayout.finishRefresh(false);
                } else {
                    smartRefreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * 进入页面调用
     *
     * @param holder
     * @param position
     */
    private void makeUserBaseData(BaseFriendCircleViewHolder holder, int position) {
        // With no post data, the header stays unfilled and no comments are ever requested: refresh,
        // load-more and the input panel are off.
        if (bean.momentsDynamic == null) {
            smartRefreshLayout.setEnableRefresh(false);
            smartRefreshLayout.setEnableLoadMore(false);
            inputPanel.setVisibility(View.GONE);
            return;
        }
        // This title block is shown here and hidden again below when the viewer may not comment.
        holder.layoutDivinedTitle.setVisibility(View.VISIBLE);
        setContentShowState(holder, bean);
        // Converts the post's createTime to display text through TimeUtils; the empty-string
        // prefix makes the result a String.
        holder.txtPublishTime.setText("" + TimeUtils.getTimeMessage(bean.momentsDynamic.createTime));
        holder.txtSource.setVisibility(View.GONE);
        holder.layoutPraiseAndComment.setVisibility(View.GONE);
        holder.txtLocation.setVisibility(View.GONE);
        // Loads the author's name and avatar and wires the avatar tap; it needs holder and
        // bean.momentsDynamic to be set.
        setAvatarData();
        //删除
        if (ChatManager.Instance().getUserId().equals(bean.momentsDynamic.userId)) {
            // Delete is offered only when the current user wrote the post.
            holder.txtDelete.setVisibility(View.VISIBLE);
        } else {
            holder.txtDelete.setVisibility(View.GONE);
        }
        // Header taps pass the fixed position 0 along. The handlers themselves act on the field
        // bean.
        holder.txtDelete.setOnClickListener(v -> onItemViewRemove(position));
        //点赞
        setPraiseData();
        holder.txtPraise.setOnClickListener(v -> onItemViewPraise(position));
        //评论
        Drawable topCommentDrawable = getResources().getDrawable(R.mipmap.ic_comment_no);
        // setCompoundDrawables draws with the bounds already on the drawable, so it needs explicit
        // bounds at its natural size to be visible.
        topCommentDrawable.setBounds(0, 0, topCommentDrawable.getMinimumWidth(), topCommentDrawable.getMinimumHeight());
        holder.txtComment.setCompoundDrawables(topCommentDrawable, null, null, null);
        // Shows commentCount, which sendMessage() raises by one after each successful comment.
        holder.txtComment.setText(bean.commentCount + "");
        holder.txtComment.setOnClickListener(v -> onItemViewComments(position));
        // Viewers who are neither the author nor on the friend list get no comment area, no
        // refresh or load-more, and no input. No comments are fetched for them.
        if (!ChatManager.Instance().getMyFriendList(false).contains(bean.momentsDynamic.userId) && !ChatManager.Instance().getUserId().equals(bean.momentsDynamic.userId)) {
            holder.layoutComment.setVisibility(View.GONE);
            smartRefreshLayout.setEnableRefresh(false);
            smartRefreshLayout.setEnableLoadMore(false);
            inputPanel.setVisibility(View.GONE);
            holder.layoutDivinedTitle.setVisibility(View.GONE);
        } else {
            // The first comment page is requested here, not through a refresh gesture.
            getData(null);
        }
    }

    /**
     * 设置头像，用户名
     */
    void setAvatarData() {
        // If this lookup returns null, the name and avatar keep their layout defaults, but the tap
        // handler is still attached.
        UserInfo userInfo = ChatManager.Instance().getUserInfo(bean.momentsDynamic.userId, true);
        if (userInfo != null) {
            holder.txtUserName.setText(userInfo.displayName);
            // The listener sets the drawable itself and returns false, so Glide still goes on to
            // deliver the image into imgAvatar.
            Glide.with(this)
                    .load(userInfo.portrait)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.imgAvatar.setImageDrawable(resource);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(new RequestOptions().centerCrop()
                            .override(Utils.dp2px(40), Utils.dp2px(40))
                            .placeholder(R.mipmap.default_header))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.imgAvatar);
        }
        // The user info is fetched again at tap time rather than reused from the lookup above.
        holder.layoutAvator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo userInfo = ChatManager.Instance().getUserInfo(bean.momentsDynamic.userId, false);
                JumpManager.gotoUserDetails(CommentActivity.this, userInfo, userInfo.friendOrigin);
            }
        });
    }

    /**
     * 设置点赞
     */
    void setPraiseData() {
        // The shown count is the size of the like list, with null counting as 0. The icon depends
        // only on isLike being "1".
        List<String> praiseBean = bean.getLikeLists();
        holder.txtPraise.setText(((praiseBean == null ? 0 : praiseBean.size()) + ""));
        if ("1".equals(bean.getIsLike())) {
            Drawable topDrawable = getResources().getDrawable(R.mipmap.ic_praise_yes);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            holder.txtPraise.setCompoundDrawables(topDrawable, null, null, null);
        } else {
            Drawable topDrawable = getResources().getDrawable(R.mipmap.ic_praise_no);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            holder.txtPraise.setCompoundDrawables(topDrawable, null, null, null);
        }
    }

    private void setContentShowState(BaseFriendCircleViewHolder holder, MomentsDynamicBean bean) {
        // The header always shows the full text, with no line limit and the state label hidden.
        holder.txtState.setVisibility(View.GONE);
        holder.txtContent.setMaxLines(Integer.MAX_VALUE);
        holder.txtContent.setText(this.bean.momentsDynamic.getContent());
        // A long press opens the popup in END or START mode, depending on the post's translation
        // state.
        holder.txtContent.setOnLongClickListener((view) -> {
            if (this.bean.getTranslationState() == TranslationState.END) {
                Utils.showPopupMenu(this, this, 0, view, TranslationState.END);
            } else {
                Utils.showPopupMenu(this, this, 0, view, TranslationState.START);
            }
            return true;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The cursor is the id of the last loaded comment. With no rows yet, this becomes a
        // first-page fetch.
        if (commentAdapter.getData().size() == 0) {
            getData(null);
        } else {
            getData(commentAdapter.getData().get(commentAdapter.getData().size() - 1).id);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh always reloads from the first page.
        getData(null);
    }

    @Override
    public void onBackPressed() {
        // An open attached input panel takes the first back press, then the image viewer if it is
        // handling one, and only then does the screen close.
        if (rootLinearLayout.getCurrentInput() != null) {
            rootLinearLayout.hideAttachedInput(true);
            inputPanel.collapse();
            return;
        }
        if (mImageWatcher.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onInputPanelCollapsed() {

    }

    @Override
    public void onInputPanelExpanded() {
        // Scrolls to the last adapter position so the end of the list stays in view above the
        // panel.
        recyclerView.scrollToPosition(commentAdapter.getItemCount() - 1);
    }

    @Override
    public void sendMessage(String text, String replyUserId, String commentId) {
        // Without a replyUserId this is a top-level comment, and both reply fields go out as null.
        // commentId is sent only alongside a replyUserId.
        MomentsRepository.getInstance().addComment(bean.momentsDynamic.id, TextUtils.isEmpty(replyUserId) ? null : commentId, TextUtils.isEmpty(replyUserId) ? null : replyUserId, text).subscribe(new BaseObserver<CommentBean>() {
            @Override
            protected void onSuccess(CommentBean data) {
                // Shown on success even when the server returns no comment object.
                Toast.makeText(CommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                if (data != null) {
                    // The new comment goes to the head of the adapter's list, and the post's
                    // comment count goes up by one.
                    commentAdapter.getData().add(0, data);
                    commentAdapter.notifyDataSetChanged();
                    // The pre-increment updates bean.commentCount before the text is set. For
                    // example, 5 becomes 6 and "6" is shown.
                    holder.txtComment.setText(++bean.commentCount + "");
                }
                inputPanel.collapse();
                // Tells the caller that the post changed, so it can refresh its own view.
                setResult(Activity.RESULT_OK);
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the panel is closed without any message.
                inputPanel.collapse();
            }
        });
    }

    @Override
    public void onKeyboardShown() {
        // The panel is told first, then the list jumps to its end as in onInputPanelExpanded().
        inputPanel.onKeyboardShown();
        recyclerView.scrollToPosition(commentAdapter.getItemCount() - 1);
    }

    @Override
    public void onKeyboardHidden() {

    }

    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {

    }

    @Override
    public void onItemViewCollection(int position) {

    }

    /**
     * 评论
     *
     * @param position
     */
    @Override
    public void onItemViewComments(int position) {
        // Null reply user and comment ids make the next send a top-level comment, as sendMessage()
        // checks.
        inputPanel.setupConversation(null, null);
        showInputMethod();
    }

    /**
     * 赞
     *
     * @param position
     */
    @Override
    public void onItemViewPraise(int position) {
        // The list is captured before the request, and its toggle is applied only after the server
        // confirms.
        List<String> praiseBean = bean.getLikeLists();
        MomentsRepository.getInstance().clickLike(bean.momentsDynamic.id, bean.momentsDynamic.userId).subscribe(new BaseObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                List<String> likeList = praiseBean;
                if (likeList == null) {
                    likeList = new ArrayList<>();
                }
                // The current user's id is toggled: with likes [a] and user b, the list becomes
                // [a, b], and tapping again removes b.
                if (likeList.size() == 0) {
                    likeList.add(ChatManager.Instance().getUserId());
                } else {
                    if (likeList.contains(ChatManager.Instance().getUserId())) {
                        likeList.remove(ChatManager.Instance().getUserId());
                    } else {
                        likeList.add(ChatManager.Instance().getUserId());
                    }
                }
                bean.setLikeLists(likeList);
                // isLike is flipped apart from the list, so the icon and the count are updated
                // separately before setPraiseData() redraws both.
                if (bean.getIsLike().equals("1")) {
                    bean.setIsLike("0");
                } else {
                    bean.setIsLike("1");
                }
                setPraiseData();
                setResult(Activity.RESULT_OK);
            }
        });
    }

    @Override
    public void onItemViewLocation(int position) {

    }

    /**
     * 删除动态
     *
     * @param position
     */
    @Override
    public void onItemViewRemove(int position) {
        // Nothing is sent until the user confirms in the dialog.
        SureDialog.getInstance().showDialog(this, "确定删除此条动态吗？", "确认", AppUtil.getColor(R.color.text_theme_color), new SureDialog.OnSureClickListener() {
            @Override
            public void onSureClick() {
                MomentsRepository.getInstance().delMomentDynamic(bean.momentsDynamic.id, ChatManager.Instance().getUserId()).subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        Toast.makeText(CommentActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        setResult(Activity.RESULT_OK);
                        // A deleted post can't be shown, so the screen closes after success and
                        // reports RESULT_OK.
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onItemViewCopy(int position) {
        // Copies the post's original content, not a translation.
        Utils.copy(this, bean.momentsDynamic.getContent());
    }

    @Override
    public void messageClick(int position) {
        // The tapped row's author and comment id become the reply target used by sendMessage().
        inputPanel.setupConversation(commentAdapter.getData().get(position).userId, commentAdapter.getData().get(position).id);
        showInputMethod();
    }

    @Override
    public void messageLongClick(int position) {
        // The dialog's only item is delete, so index 0 is the delete choice.
        SelectDialog.show(CommentActivity.this, -1, "操作", new SelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int which) {
                if (which == 0) {
                    MomentsRepository.getInstance().deleteComment(commentAdapter.getData().get(position).id, ChatManager.Instance().getUserId()).subscribe(new BaseObserver<String>() {
                        @Override
                        protected void onSuccess(String data) {
                            Toast.makeText(CommentActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            // Removes by the index captured at long-press time, after the server
                            // confirms.
                            commentAdapter.getData().remove(position);
                            commentAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }, AppUtil.getString(R.string.delete));
    }

    /**
     * 展示输入法
     */
    protected void showInputMethod() {
        // The keyboard is requested only when some view in the window has focus. Otherwise the
        // call does nothing.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.showSoftInput(inputPanel.editText, 0);
        }
    }

    /**
     * 顶部的朋友圈动态消息
     */
    static class BaseFriendCircleViewHolder extends BaseViewHolder {
        //是否展示基本信息
        public LinearLayout layoutDivinedTitle;
        //点赞评论框
        public RelativeLayout layoutComment;
        //点赞
        public TextView txtPraise;
        //评论
        public TextView txtComment;
        //删除
        public TextView txtDelete;
        public LinearLayout layoutAvator;
        //图片
        public NineGridView nineGridView;
        public VerticalCommentWidget verticalCommentWidget;
        public TextView txtUserName;
        public TextView txtPraiseContent;
        public CircleImageView imgAvatar;
        public TextView txtSource;
        public TextView txtPublishTime;
        public TextView txtLocation;
        public TextView txtContent;
        public TextView txtTranslationContent;
        public LinearLayout layoutPraiseAndComment;
        public LinearLayout layoutTranslation;
        public ImageView imgPraiseOrComment;
        public View viewLine;
        public View divideLine;
        public ImageView translationTag;
        public TextView translationDesc;
        public TextView txtState;

        /**
         * One holder class serves both header layouts, looking up every view by id in the inflated
         * header.
         */
        public BaseFriendCircleViewHolder(View itemView) {
            super(itemView);
            verticalCommentWidget = itemView.findViewById(R.id.vertical_comment_widget);
            txtUserName = itemView.findViewById(R.id.txt_user_name);
            txtPraiseContent = itemView.findViewById(R.id.praise_content);
            viewLine = itemView.findViewById(R.id.view_line);
            layoutAvator = itemView.findViewById(R.id.layoutAvator);
            imgAvatar = itemView.findViewById(R.id.img_avatar);
            txtSource = itemView.findViewById(R.id.txt_source);
            txtPublishTime = itemView.findViewById(R.id.txt_publish_time);
            imgPraiseOrComment = itemView.findViewById(R.id.img_click_praise_or_comment);
            txtLocation = itemView.findViewById(R.id.txt_location);
            txtContent = itemView.findViewById(R.id.txt_content);
            txtState = itemView.findViewById(R.id.txt_state);
            txtTranslationContent = itemView.findViewById(R.id.txt_translation_content);
            layoutPraiseAndComment = itemView.findViewById(R.id.layout_praise_and_comment);
            layoutTranslation = itemView.findViewById(R.id.layout_translation);
            divideLine = itemView.findViewById(R.id.view_divide_line);
            translationTag = itemView.findViewById(R.id.img_translating);
            translationDesc = itemView.findViewById(R.id.txt_translation_desc);
            txtPraiseContent.setMovementMethod(new TextMovementMethod());
            layoutComment = itemView.findViewById(R.id.layoutComment);
            txtPraise = itemView.findViewById(R.id.txt_praise);
            txtComment = itemView.findViewById(R.id.txt_comment);
            txtDelete = itemView.findViewById(R.id.txt_delete);
            // The grid is used only in the image branch of afterViews().
            nineGridView = itemView.findViewById(R.id.nine_grid_view);
            layoutDivinedTitle = itemView.findViewById(R.id.divined_title);
        }
    }
}
