/*
 * Lists the applets of one group, with the group id taken from the groupId intent extra.
 * loadApplet switches a progress view and a failure text around the AppletRepository request and
 * gives the result to an inner adapter; tapping the failure text retries. When the isManager extra
 * is true, a toolbar button opens OfficialAppActivity with the group id, and long-pressing an
 * applet offers to delete it. An AppletChangeEvent that reports an addition reloads the list, and
 * the EventBus registration from beforeViews is removed in onDestroy.
 */
package com.prinelio.chat.ui.applet;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.prinelio.chat.R;
import com.prinelio.chat.common.net.listener.BaseObserver;
import com.prinelio.chat.common.net.repository.AppletRepository;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.ui.dialog.SelectDialog;
import com.prinelio.chat.common.widget.recyclerview.BaseListDataAdapter;
import com.prinelio.chat.common.widget.recyclerview.CommRecyclerViewHolder;
import com.prinelio.chat.helper.event.AppletChangeEvent;
import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.conversation.group.bean.AppletBean;
import com.prinelio.chat.ui.manager.AppletActivityManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupAppletListActivity extends BaseActivity {
    @Bind(R.id.rvGroupAppletList)
    RecyclerView rvGroupAppletList;
    @Bind(R.id.pbAppletLoading)
    View pbAppletLoading;
    @Bind(R.id.tvAppletLoadFail)
    TextView tvAppletLoadFail;

    private GroupAppletAdapter mAdapter;
    private String mGroupId;
    /**
     * Defaults to false when the extra is absent, which hides both the add button and long-press
     * deletion.
     */
    private boolean isManager;

    @Override
    protected int contentLayout() {
        return R.layout.act_group_applet_list;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        mGroupId = getIntent().getStringExtra("groupId");
        isManager = getIntent().getBooleanExtra("isManager", false);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void afterViews() {
        // The add button gets the group id so the opened screen can act on this group.
        if (isManager) {
            getPrinelioToolbar().setIvRight(R.mipmap.ic_add_black);
            getPrinelioToolbar().setIvRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GroupAppletListActivity.this, OfficialAppActivity.class);
                    intent.putExtra("groupId", mGroupId);
                    startActivity(intent);
                }
            });
        }
        rvGroupAppletList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new GroupAppletAdapter();
        rvGroupAppletList.setAdapter(mAdapter);
        loadApplet();
    }

    private void loadApplet() {
        // The view returns to the loading state before every request, so a retry from the failure
        // text hides the old message first.
        pbAppletLoading.setVisibility(View.VISIBLE);
        tvAppletLoadFail.setVisibility(View.GONE);

        AppletRepository.getInstance().getGroupApp(mGroupId)
                .subscribe(new BaseObserver<List<AppletBean>>(false) {

                    @Override
                    protected void onSuccess(List<AppletBean> appletBeans) {
                        pbAppletLoading.setVisibility(View.GONE);
                        tvAppletLoadFail.setVisibility(View.GONE);
                        // The failure text view also serves as the empty notice: a null or empty
                        // result shows it with the empty hint instead of the failure string.
                        if (appletBeans == null || appletBeans.isEmpty()) {
                            tvAppletLoadFail.setVisibility(View.VISIBLE);
                            tvAppletLoadFail.setText(R.string.applet_load_null_hint);
                        }
                        // The result is passed to the adapter in every success case, including the
                        // empty one.
                        mAdapter.setData(appletBeans);
                    }

                    @Override
                    public void onFailure(int errCode, String message) {
                        pbAppletLoading.setVisibility(View.GONE);
                        // The failure branch leaves the adapter's current rows in place and only
                        // shows the clickable retry text.
                        tvAppletLoadFail.setVisibility(View.VISIBLE);
                        tvAppletLoadFail.setText(R.string.applet_load_fail);
                    }
                });
    }

    @OnClick(R.id.tvAppletLoadFail)
    public void loadApplet(View view) {
        loadApplet();
    }

    /**
     * This is an inner class, so rows can read isManager and mGroupId and start activities or
     * dialogs from the enclosing activity.
     */
    class GroupAppletAdapter extends BaseListDataAdapter<CommRecyclerViewHolder, AppletBean> {

        class ViewHolder extends CommRecyclerViewHolder {
            /**
             * Field initialisers run after the super constructor has taken itemView, so getView
             * can already find these child views.
             */
            public ImageView ivGroupAppletList = getView(R.id.ivGroupAppletList);
            public TextView tvGroupAppletList = getView(R.id.tvGroupAppletList);

            public ViewHolder(Context context, View itemView) {
                super(context, itemView);
            }
        }

        @NonNull
        @Override
        public CommRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_group_applet_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CommRecyclerViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates this ViewHolder.
            bindHolder((ViewHolder) holder, mDatas.get(position));
        }

        private void bindHolder(ViewHolder holder, AppletBean appletBean) {
            GlideImgManager.loadImage(
                    holder.getContext(),
                    appletBean.getLogoUrl(),
                    holder.ivGroupAppletList,
                    new GlideConfigInfo(
                            GlideConfigType.IMG_TYPE_CIRCLE
                    )
            );
            holder.tvGroupAppletList.setText(appletBean.getName());
            // Listeners are set again on every bind, so a recycled row drops the handler of the
            // applet it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppletActivityManager.getInstance().startActivity(GroupAppletListActivity.this, appletBean);
                }
            });

            // isManager is fixed for the activity's life, so non-manager rows never receive a
            // long-click handler.
            if (isManager) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Applets with isTop equal to 1 cannot be deleted; returning true consumes
                        // the long press so no normal click follows.
                        if (appletBean.getIsTop() == 1) {
                            ToastUtils.showShort(R.string.applet_system_delete_hint);
                            return true;
                        }
                        // The dialog offers a single delete entry, so any selection index triggers
                        // the server call.
                        SelectDialog.show(GroupAppletListActivity.this, -1, AppUtil.getString(R.string.applet_list_delete_title), new SelectDialog.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {
                                // The numeric id is turned into a string by concatenation, because
                                // the repository call takes a string.
                                AppletRepository.getInstance().deleteApp(mGroupId, appletBean.getId() + "")
                                        .subscribe(new BaseObserver<String>() {
                                            @Override
                                            protected void onSuccess(String o) {
                                                // The row is removed by object identity only after
                                                // the server confirms, and then the whole list is
                                                // redrawn.
                                                mDatas.remove(appletBean);
                                                notifyDataSetChanged();
                                            }
                                        });
                            }
                        }, AppUtil.getString(R.string.applet_list_delete));
                        return true;
                    }
                });
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeApplet(AppletChangeEvent appletChangeEvent) {
        // Only additions trigger a reload; other change events are ignored here.
        if (appletChangeEvent.isAdd()) {
            loadApplet();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This balances the registration in beforeViews.
        EventBus.getDefault().unregister(this);
    }
}
