/*
 * Shows the applets available to one group, whose id arrives in the "groupId" intent extra, and
 * lets the user add those not yet added. afterViews sets up a vertical list with the inner adapter
 * and starts the first load. loadApplet switches between a progress view and a failure text around
 * an AppletRepository request, then hands the result to the adapter. Adding an applet from a row
 * marks its bean as added, redraws the list and posts an AppletChangeEvent on the default
 * EventBus.
 */
package com.prinelio.chat.ui.applet;

import android.content.Context;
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

import com.prinelio.chat.R;
import com.prinelio.chat.common.net.listener.BaseObserver;
import com.prinelio.chat.common.net.repository.AppletRepository;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.widget.recyclerview.BaseListDataAdapter;
import com.prinelio.chat.common.widget.recyclerview.CommRecyclerViewHolder;
import com.prinelio.chat.helper.event.AppletChangeEvent;
import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.ui.conversation.group.bean.AppletBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用中心
 */
public class GroupSystemAppletListActivity extends BaseActivity {

    @Bind(R.id.rvGroupAppletList)
    RecyclerView rvGroupAppletList;

    @Bind(R.id.pbAppletLoading)
    View pbAppletLoading;

    @Bind(R.id.tvAppletLoadFail)
    TextView tvAppletLoadFail;

    private String mGroupId;
    private GroupAppletAdapter mAdapter;

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        // If the extra is missing, mGroupId is null, and it is passed unchanged to both repository
        // calls.
        mGroupId = getIntent().getStringExtra("groupId");
    }

    @Override
    protected void afterViews() {
        rvGroupAppletList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new GroupAppletAdapter();
        rvGroupAppletList.setAdapter(mAdapter);

        // The first load starts only after the adapter is attached, because onSuccess calls
        // mAdapter.setData.
        loadApplet();
    }


    /**
     * Each call first resets the screen to the loading state, with progress shown and any earlier
     * failure or empty hint hidden, before subscribing.
     */
    private void loadApplet() {
        pbAppletLoading.setVisibility(View.VISIBLE);
        tvAppletLoadFail.setVisibility(View.GONE);

        AppletRepository.getInstance().getAllList(mGroupId).subscribe(new BaseObserver<List<AppletBean>>(false) {
            @Override
            protected void onSuccess(List<AppletBean> appletBeans) {
                pbAppletLoading.setVisibility(View.GONE);
                tvAppletLoadFail.setVisibility(View.GONE);

                // A null or empty list reuses the failure view as a hint with its own text. That
                // view stays clickable, so tapping it reloads. onFailure puts the failure text
                // back.
                if (appletBeans == null || appletBeans.isEmpty()) {
                    tvAppletLoadFail.setVisibility(View.VISIBLE);
                    tvAppletLoadFail.setText(R.string.applet_load_null_hint);
                }
                // The list is handed over in the empty case too, after the hint has been shown.
                mAdapter.setData(appletBeans);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The adapter is not touched here, so rows from an earlier successful load stay
                // visible behind the failure text.
                pbAppletLoading.setVisibility(View.GONE);
                tvAppletLoadFail.setVisibility(View.VISIBLE);
                tvAppletLoadFail.setText(R.string.applet_load_fail);
            }
        });
    }

    /**
     * The click binding calls this overload; the view argument is ignored and the private load
     * does the work.
     */
    @OnClick(R.id.tvAppletLoadFail)
    public void loadApplet(View view) {
        loadApplet();
    }

    @Override
    protected int contentLayout() {
        return R.layout.act_group_system_applet_list;
    }

    /**
     * Reads its rows from mDatas, which BaseListDataAdapter holds. Each row shows a circular logo,
     * the name, and either an added status or an add button, depending on isAdd.
     */
    class GroupAppletAdapter extends BaseListDataAdapter<CommRecyclerViewHolder, AppletBean> {

        @Override
        public @NonNull
        CommRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false takes the layout params from the RecyclerView
            // while leaving attaching to it.
            return new ViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_group_system_applet_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CommRecyclerViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only this ViewHolder type.
            bindHolder((ViewHolder) holder, mDatas.get(position));
        }

        private void bindHolder(ViewHolder holder, AppletBean appletBean) {
            GlideImgManager.loadImage(holder.getContext(), appletBean.getLogoUrl(), holder.ivGroupAppletList, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
            holder.tvGroupAppletList.setText(appletBean.getName());

            // isAdd 1 shows the status and hides the button. Any other value shows the button, but
            // only isAdd 0 gets a click listener below; for example, isAdd 2 shows a button with
            // no handler set here.
            holder.tvGroupAppletAcceptStatus.setVisibility(appletBean.getIsAdd() == 1 ? View.VISIBLE : View.GONE);
            holder.tvGroupAppletAcceptButton.setVisibility(appletBean.getIsAdd() == 1 ? View.GONE : View.VISIBLE);
            if (appletBean.getIsAdd() == 0) {
                holder.tvGroupAppletAcceptButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id becomes a string by concatenation. On success, the bean captured
                        // by this listener is updated in place and the whole list is redrawn, so
                        // the row switches to the status view. No failure handler is given, so
                        // BaseObserver's default applies.
                        AppletRepository.getInstance().addApp(mGroupId, appletBean.getId() + "").subscribe(new BaseObserver<String>() {
                            @Override
                            protected void onSuccess(String s) {
                                appletBean.setIsAdd(1);
                                notifyDataSetChanged();

                                EventBus.getDefault().post(new AppletChangeEvent(true, appletBean.getId()));
                            }
                        });
                    }
                });
            }
        }

        // 单条子布局ViewHolder
        class ViewHolder extends CommRecyclerViewHolder {

            /**
             * These initialisers run after super(context, view) returns, so the lookups happen
             * once the holder has its view.
             */
            public ImageView ivGroupAppletList = getView(R.id.ivGroupAppletList);
            public TextView tvGroupAppletList = getView(R.id.tvGroupAppletList);
            public TextView tvGroupAppletAcceptStatus = getView(R.id.tvGroupAppletAcceptStatus);
            public TextView tvGroupAppletAcceptButton = getView(R.id.tvGroupAppletAcceptButton);

            public ViewHolder(Context context, View view) {
                super(context, view);
            }
        }
    }
}
