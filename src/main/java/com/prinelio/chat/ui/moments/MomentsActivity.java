/*
 * Shows a paged moments feed in a pull-to-refresh RecyclerView with a full-screen image viewer;
 * the feed is either the general one or one publisher's posts. afterViews sets up the toolbar,
 * list and viewer, then triggers an automatic refresh. Refresh, load-more, new intents and a
 * returning comment screen all call asyncMakeData, whose pages land in setDataList. beans is the
 * shared list: each first page replaces it, its last item is the load-more cursor, and the like,
 * delete, copy and comment callbacks index into it by adapter position.
 */
package com.prinelio.chat.ui.moments;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import cn.wildfirechat.remote.ChatManager;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.prinelio.chat.R;
import com.prinelio.chat.common.net.listener.BaseObserver;
import com.prinelio.chat.common.net.repository.MomentsRepository;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.ui.dialog.SureDialog;
import com.prinelio.chat.common.widget.ComEmptyView;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.moments.adapters.FriendCircleAdapter;
import com.prinelio.chat.ui.moments.beans.MomentsDynamicBean;
import com.prinelio.chat.ui.moments.interfaces.OnFriendCircleAdapterListener;
import com.prinelio.chat.ui.moments.interfaces.OnItemClickPopupMenuListener;
import com.prinelio.chat.ui.moments.others.GlideSimpleLoader;
import com.prinelio.chat.ui.moments.utils.Utils;
import com.prinelio.chat.ui.moments.widgets.FriendsCircleAdapterDivideLine;
import com.prinelio.chat.ui.moments.widgets.imagewatcher.ImageWatcher;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MomentsActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, ImageWatcher.OnPictureLongPressListener,
    OnFriendCircleAdapterListener, OnItemClickPopupMenuListener {

    /**
     * Assigned by MomentsActivity$$ViewBinder, which writes these fields by name, so renaming one
     * means changing the binder too.
     */
    @Bind(R.id.swpie_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.image_watcher)
    ImageWatcher mImageWatcher;

    /**
     * Null until the first page arrives. onLoadMore sends no request while it is null or empty.
     */
    private List<MomentsDynamicBean> beans;

    private FriendCircleAdapter mFriendCircleAdapter;

    private Disposable mDisposable;
    /**
     * Id of the user whose posts are shown. Null or empty selects the general feed.
     */
    private String publishId;

    @Override
    protected int contentLayout() {
        return R.layout.activity_moments;
    }


    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
    }

    @Override
    protected void afterViews() {
        publishId = getIntent().getStringExtra("publishId");
        // Three title cases: the current user's own posts get a fixed title and an add button;
        // another user's posts get that user's display name; no publisher gets the general feed
        // title and an add button.
        if ((!TextUtils.isEmpty(publishId)) && (publishId.equals(ChatManager.Instance().getUserId()))) {
            getPrinelioToolbar().setTvTitle(R.string.moment_zhat);
            getPrinelioToolbar().setIvRight(R.mipmap.ic_add_black);
        } else if (!TextUtils.isEmpty(publishId)) {
            getPrinelioToolbar().setTvTitle(ChatManager.Instance().getUserInfo(publishId, true).displayName);
        } else {
            getPrinelioToolbar().setTvTitle("ZChat 圈");
            getPrinelioToolbar().setIvRight(R.mipmap.ic_add_black);
        }
        getPrinelioToolbar().setIvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MomentsActivity.this, PublishDynamicActivity.class);
                startActivity(intent);
            }
        });

        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Returns early once the activity is destroyed, because a scroll callback can
                // still arrive and Glide.with cannot be used with a destroyed activity.
                if (isDestroyed()) return;
                // Image requests are paused while the list is moving and resumed once it stops, so
                // rows that only fly past do not start loads.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(MomentsActivity.this).resumeRequests();
                } else {
                    Glide.with(MomentsActivity.this).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        recyclerView.addItemDecoration(new FriendsCircleAdapterDivideLine());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // beans is still null at this point; the data arrives later through setNewData in
        // setDataList.
        mFriendCircleAdapter = new FriendCircleAdapter(beans, this, recyclerView, mImageWatcher, false);
        mFriendCircleAdapter.setFriendCircleAdapterListener(this);
        mFriendCircleAdapter.setEmptyView(new ComEmptyView(this, R.string.no_friends_circle).getView());
        recyclerView.setAdapter(mFriendCircleAdapter);

        // The viewer is offset by the status bar height because beforeViews made the status bar
        // transparent.
        mImageWatcher.setTranslucentStatus(Utils.calcStatusBarHeight(this));
        mImageWatcher.setErrorImageRes(R.mipmap.error_picture);
        mImageWatcher.setOnPictureLongPressListener(this);
        mImageWatcher.setLoader(new GlideSimpleLoader());
        // autoRefresh calls onRefresh, so the first page loads with a null lastId.
        smartRefreshLayout.autoRefresh();
        // Keeps load-more off while the items do not fill the screen.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
    }


    /**
     * An empty lastId means a first-page refresh, otherwise the page after that id. On failure
     * only the matching indicator (refresh or load-more) is ended, as unsuccessful.
     */
    private void asyncMakeData(String lastId, String publishId) {
        // An empty publishId uses the general feed request; otherwise the per-user request is used
        // with the same cursor.
        if (TextUtils.isEmpty(publishId)) {
            MomentsRepository.getInstance().getMomentsList(lastId)
                .subscribe(new BaseObserver<List<MomentsDynamicBean>>() {
                    @Override
                    protected void onSuccess(List<MomentsDynamicBean> page) {
                        // lastId is captured in the callback, so setDataList can tell a first page
                        // from a later page.
                        setDataList(page, lastId);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (TextUtils.isEmpty(lastId)) {
                            smartRefreshLayout.finishRefresh(false);
                        } else {
                            smartRefreshLayout.finishLoadMore(false);
                        }
                    }
                });
        } else {
            MomentsRepository.getInstance().getUserMomentsList(lastId, publishId)
                .subscribe(new BaseObserver<List<MomentsDynamicBean>>() {
                    @Override
                    protected void onSuccess(List<MomentsDynamicBean> page) {
                        setDataList(page, lastId);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (TextUtils.isEmpty(lastId)) {
                            smartRefreshLayout.finishRefresh(false);
                        } else {
                            smartRefreshLayout.finishLoadMore(false);
                        }
                    }
                });
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent replaces the publisher and reloads from the first page. The title changes
        // only when a publisher is given.
        publishId = intent.getStringExtra("publishId");
        if (!TextUtils.isEmpty(publishId)) {
            getPrinelioToolbar().setTvTitle(ChatManager.Instance().getUserInfo(publishId, true).displayName);
        }
        asyncMakeData(null, publishId);
    }

    void setDataList(List<MomentsDynamicBean> page, String lastId) {
        // A null result ends the refresh or the load-more and marks that there is no more data.
        if (page == null) {
            if (TextUtils.isEmpty(lastId)) {
                smartRefreshLayout.finishRefresh(true);
                smartRefreshLayout.setNoMoreData(true);
            } else {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        }
        // Each item gets view type 1 when it has at least one picture, and 0 when it has none or
        // momentsDynamic is null. This happens before any list is changed.
        for (MomentsDynamicBean momentsDynamicBean : page) {
            // 1: 带图片的动态，0: 纯文字动态
            if (momentsDynamicBean.momentsDynamic != null
                && momentsDynamicBean.momentsDynamic.pictures != null
                && momentsDynamicBean.momentsDynamic.pictures.size() > 0) {
                momentsDynamicBean.setViewType(1);
            } else {
                momentsDynamicBean.setViewType(0);
            }
        }
        // A first page replaces the list. With fewer than 20 items the layout is marked as having
        // no more data, so a page of 12 turns load-more off, while a page of 20 leaves it on.
        if (TextUtils.isEmpty(lastId)) {
            beans = page;
            mFriendCircleAdapter.setNewData(beans);
            smartRefreshLayout.finishRefresh(true);
            if (page.size() < 20) {
                smartRefreshLayout.setNoMoreData(true);
            } else {
                smartRefreshLayout.setNoMoreData(false);
            }

        } else {
            // An empty later page ends loading with the no-more-data state instead of appending
            // anything.
            if (page.size() > 0) {
                smartRefreshLayout.finishLoadMore(true);
                mFriendCircleAdapter.addData(page);
            } else {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }

    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Always restarts from the first page for the current publisher.
        asyncMakeData(null, publishId);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Nothing is requested without a first page, since there is no item to take the cursor
        // from.
        if (beans != null && beans.size() > 0) {
            // The last item's id is sent as lastId, and it is the cursor for the next page.
            asyncMakeData(beans.get(beans.size() - 1).momentsDynamic.getId(), publishId);
        }
    }

    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {
        //自行扩展，大图滑动到长按位置的回调
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open image viewer. The activity handles back only when the viewer
        // does not consume it.
        if (!mImageWatcher.handleBackPressed()) {
            super.onBackPressed();
        }

    }

    @Override
    public void onItemViewCollection(int position) {
    }

    @Override
    public void onItemViewComments(int position) {
        // Request code 1 ties this screen to onActivityResult, which reloads the first page when
        // it returns RESULT_OK.
        Intent intent = new Intent(MomentsActivity.this, CommentActivity.class);
        intent.putExtra("model", beans.get(position));
        startActivityForResult(intent, 1);
    }

    @Override
    public void onItemViewLocation(int position) {
    }

    @Override
    public void onItemViewPraise(final int position) {
        // The list is captured before the request. After a successful call it is edited locally
        // instead of being fetched again.
        List<String> praiseBean = beans.get(position).getLikeLists();
        MomentsRepository.getInstance().clickLike(beans.get(position).momentsDynamic.id, beans.get(position).momentsDynamic.userId)
            .subscribe(new BaseObserver<String>() {
                @Override
                protected void onSuccess(String bean) {
                    List<String> likeList = praiseBean;
                    if (likeList == null) likeList = new ArrayList<>();
                    // Toggles the current user's id: added when the list is empty or lacks the id,
                    // removed when the id is present.
                    if (likeList.size() == 0) {
                        likeList.add(ChatManager.Instance().getUserId());
                    } else if (likeList.contains(ChatManager.Instance().getUserId())) {
                        likeList.remove(ChatManager.Instance().getUserId());
                    } else {
                        likeList.add(ChatManager.Instance().getUserId());
                    }
                    beans.get(position).setLikeLists(likeList);
                    // isLike flips between "1" and "0". Any value other than "1" becomes "1", and
                    // a null value would throw here.
                    if (beans.get(position).getIsLike().equals("1")) {
                        beans.get(position).setIsLike("0");
                    } else {
                        beans.get(position).setIsLike("1");
                    }
                    // The whole list is handed back to the adapter so the changed row redraws.
                    mFriendCircleAdapter.setFriendCircleBeans(beans);
                }
            });

    }

    @Override
    public void onItemViewRemove(int position) {
        // The dialog asks for confirmation first. The item is removed locally only after the
        // delete request succeeds.
        SureDialog.getInstance().showDialog(this, "确定删除此条动态吗？", "确认", AppUtil.getColor(R.color.text_theme_color), new SureDialog.OnSureClickListener() {
            @Override
            public void onSureClick() {
                MomentsRepository.getInstance().delMomentDynamic(beans.get(position).momentsDynamic.id, ChatManager.Instance().getUserId()).subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String bean) {
                        // Removes by the position captured when the menu was used and does not
                        // reload, so the rows below shift up by one.
                        beans.remove(position);
                        mFriendCircleAdapter.setFriendCircleBeans(beans);
                    }
                });
            }
        });

    }

    @Override
    public void onItemViewCopy(int position) {
        // Copies only the text content of the post.
        Utils.copy(this, beans.get(position).momentsDynamic.getContent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the comment screen started with request code 1 in onItemViewComments.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //刷新列表
            asyncMakeData(null, publishId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the subscription only when one is held and not already disposed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

}
