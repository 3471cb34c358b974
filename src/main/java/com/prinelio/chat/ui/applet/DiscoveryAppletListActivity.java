/*
 * Shows the user's applet history in a pull-to-refresh list. beforeViews registers with EventBus,
 * then afterViews builds the adapter and starts the first load. refresh replaces the adapter data
 * with the AppletRepository result, and appletUsed reorders that data in place. Tapping an item
 * opens the applet through AppletActivityManager, the official-app row opens OfficialAppActivity,
 * and onDestroy removes the EventBus registration.
 */
package com.prinelio.chat.ui.applet;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinelio.chat.R;
import com.prinelio.chat.common.net.listener.BaseObserver;
import com.prinelio.chat.common.net.repository.AppletRepository;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.widget.ComEmptyView;
import com.prinelio.chat.helper.event.AppletHistoryEvent;
import com.prinelio.chat.tool.ToastBox;
import com.prinelio.chat.ui.conversation.group.bean.AppletBean;
import com.prinelio.chat.ui.manager.AppletActivityManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoveryAppletListActivity extends BaseActivity {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;

    private AppletAdapter mAdapter;

    @Override
    protected int contentLayout() {
        return R.layout.act_discovery_applet;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void afterViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // With the one-argument constructor, rows here skip the accept button and status handling.
        mAdapter = new AppletAdapter(R.layout.layout_group_applet_list_item);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            AppletBean appletBean = ((AppletAdapter) adapter).getItem(position);
            AppletActivityManager.getInstance().startActivity(DiscoveryAppletListActivity.this, appletBean);
        });
        // The history string view shows whenever the adapter's data list is empty, including after
        // a refresh returns no entries.
        mAdapter.setEmptyView(new ComEmptyView(this, R.string.no_use_history).getView());
        recyclerView.setAdapter(mAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();

            }
        });
        // The first load runs directly, and later loads come from the pull gesture.
        refresh();
    }

    private void refresh() {
        // The spinner is shown before the request, and both callbacks turn it off, so a failed
        // load does not leave it spinning.
        swipeRefreshLayout.setRefreshing(true);
        AppletRepository.getInstance().getUserAppHistory()
                .subscribe(new BaseObserver<List<AppletBean>>(false) {

                    @Override
                    protected void onSuccess(List<AppletBean> appletBeans) {
                        // setNewData replaces the whole list and does not merge it with rows from
                        // the earlier appletUsed reordering.
                        mAdapter.setNewData(appletBeans);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(int errCode, String message) {
                        ToastBox.s(message);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * An opened applet moves to the head of the recent list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appletUsed(AppletHistoryEvent event) {
        // The adapter's own list is edited in place: the first entry with a matching id is
        // removed, then the event's bean is put at index 0. For example, ids [5,3,8] with event id
        // 3 become [3,5,8], and an unseen id 9 gives [9,5,3,8].
        List<AppletBean> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == event.getAppletBean().getId()) {
                data.remove(i);
                break;
            }
        }
        data.add(0, event.getAppletBean());
        // A full redraw is used because both a removal and an insertion may have happened.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This balances the registration made in beforeViews, so events stop reaching this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.llOfficialApp)
    public void toOfficialApp(View view) {
        Intent intent = new Intent(this, OfficialAppActivity.class);
        startActivity(intent);
    }
}
