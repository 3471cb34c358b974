/*
 * Lists official applets of one type, chosen by the appType argument: all of them when no group id
 * is given, or those for one group otherwise. Without a group, tapping a row opens the applet
 * through AppletActivityManager. With a group, rows use the group layout, and tapping the add
 * button adds the applet to the group, marks it added and posts an AppletChangeEvent. refresh
 * reloads through one shared observer, which shows the matching list of the response and stops the
 * spinner.
 */
package com.prinelio.chat.ui.applet;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinelio.chat.R;
import com.prinelio.chat.common.net.listener.BaseObserver;
import com.prinelio.chat.common.net.repository.AppletRepository;
import com.prinelio.chat.common.ui.BaseFragment;
import com.prinelio.chat.common.widget.ComEmptyView;
import com.prinelio.chat.helper.event.AppletChangeEvent;
import com.prinelio.chat.tool.LogBox;
import com.prinelio.chat.tool.ToastBox;
import com.prinelio.chat.ui.conversation.group.bean.AppletBean;
import com.prinelio.chat.ui.conversation.group.bean.OfficialAppletBean;
import com.prinelio.chat.ui.manager.AppletActivityManager;

import org.greenrobot.eventbus.EventBus;

public class OfficilalAppFragment extends BaseFragment {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    private AppletAdapter mAdapter;
    private int appType;
    private String mGroupId;


    @Override
    protected void beforeViews() {
        // Arguments are required, since getArguments returns null without them. A missing appType
        // reads as 0, and then the observer shows neither list.
        appType = getArguments().getInt("appType");
        mGroupId = getArguments().getString("mGroupId");
    }

    @Override
    protected void afterViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        LogBox.e("aaa", "bbbbbbbbb  " + mGroupId);
        // A null group id selects the global mode; refresh and the row click handler repeat the
        // same test.
        if (mGroupId == null) {
            mAdapter = new AppletAdapter(R.layout.layout_group_applet_list_item);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    AppletBean item = (AppletBean) adapter.getItem(position);
                    if (mGroupId == null) {
                        AppletActivityManager.getInstance().startActivity(getActivity(), item);
                    }
                }

            });
        } else {
            mAdapter = new AppletAdapter(R.layout.layout_group_system_applet_list_item, true);
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    AppletBean appletBean = (AppletBean) adapter.getItem(position);
                    // Only the add button reacts, and only while isAdd is 0. On success the bean
                    // is updated in place and the whole adapter redraws, so the row switches to
                    // its added state.
                    if (view.getId() == R.id.tvGroupAppletAcceptButton && appletBean.getIsAdd() == 0) {
                        AppletRepository.getInstance().addApp(mGroupId, appletBean.getId() + "").subscribe(new BaseObserver<String>() {
                            @Override
                            protected void onSuccess(String s) {
                                appletBean.setIsAdd(1);
                                mAdapter.notifyDataSetChanged();

                                EventBus.getDefault().post(new AppletChangeEvent(true, appletBean.getId()));
                            }
                        });
                    }
                }
            });
        }
        // The empty view with the no_app text appears whenever the adapter has no rows.
        mAdapter.setEmptyView(new ComEmptyView(getActivity(), R.string.no_app).getView());
        recyclerView.setAdapter(mAdapter);
        // Pull-to-refresh and the first load share refresh, so both show the spinner and use the
        // same observer.
        swipeRefreshLayout.setOnRefreshListener(() -> OfficilalAppFragment.this.refresh());

        refresh();
    }

    private void refresh(){
        // The spinner is started by hand so it also shows on the first load, which is not
        // triggered by a pull.
        swipeRefreshLayout.setRefreshing(true);
        if (mGroupId == null) {
            AppletRepository.getInstance().getOfficialAppList().subscribe(observer);
        } else {
            AppletRepository.getInstance().getGroupOfficialAppList(mGroupId).subscribe(observer);
        }
    }

    @Override
    protected int contentLayout() {
        return R.layout.fra_recycleview;
    }

    /**
     * The field is set when the fragment is constructed, before afterViews, so it exists when
     * refresh first subscribes. The same instance serves every request, and it reads mAdapter and
     * swipeRefreshLayout only when a result arrives.
     */
    private BaseObserver<OfficialAppletBean> observer = new BaseObserver<OfficialAppletBean>(false) {
        @Override
        protected void onSuccess(OfficialAppletBean officialAppletBean) {
            // appType 1 shows smallApplication and 2 shows application; any other value leaves the
            // current rows unchanged but still stops the spinner.
            if (appType == 1) {
                mAdapter.setNewData(officialAppletBean.smallApplication);
            } else if (appType == 2) {
                mAdapter.setNewData(officialAppletBean.application);
            }
            swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onFailure(int code, String msg) {
            // The server message is shown as a toast and the spinner stops; rows from earlier
            // loads stay.
            ToastBox.s(msg);
            swipeRefreshLayout.setRefreshing(false);
        }
    };

}
