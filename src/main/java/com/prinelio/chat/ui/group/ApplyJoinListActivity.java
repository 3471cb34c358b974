/*
 * Shows the join requests for one group in a vertical list and lets the user approve them. Launch
 * extras are read in beforeViews, before the views exist. Then afterViews sets up the adapter,
 * loads the group's requests from ChatManager, and redraws the list whenever app-wide user info
 * changes. Approving from a row goes through GroupViewModel and marks the request accepted on
 * success. Tapping a waiting request opens ApplyJoinActivity, and the model it returns updates the
 * matching rows. RefreshHandler polls the cached user info so a row can be redrawn once a nickname
 * arrives.
 */
package com.prinelio.chat.ui.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.tool.LogBox;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.common.OperateResult;
import com.prinelio.chat.ui.user.UserViewModel;

import java.util.List;

/**
 * *************************************************
 * 描    述  : 群组申请列表
 * *************************************************
 */
public class ApplyJoinListActivity extends BaseActivity implements GroupManagerJoinAdapter.OnItemClickListener {
    @Bind(R.id.rvJoinManger)
    RecyclerView rvJoinManger;

    private GroupManagerJoinAdapter mAdapter;

    private boolean isOwner;    //群主
    private boolean isManager;  //管理员
    private String groupId;
    private GroupViewModel groupViewModel;
    private UserViewModel userViewModel;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so its
     * messages run on that thread.
     */
    private RefreshHandler mRefreshHandler = new RefreshHandler();

    /**
     * These extra keys must match the ones read in beforeViews.
     */
    public static void startApplyJoinListActivity(Context context, boolean isOwner, boolean isManager, String groupId) {
        Intent intent = new Intent(context, ApplyJoinListActivity.class);
        intent.putExtra("isOwner", isOwner);
        intent.putExtra("isManager", isManager);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        // Both flags default to false when missing, so a launch without extras treats the user as
        // neither owner nor manager.
        this.isOwner = getIntent().getBooleanExtra("isOwner", false);
        this.isManager = getIntent().getBooleanExtra("isManager", false);
        this.groupId = getIntent().getStringExtra("groupId");
    }

    @Override
    protected void afterViews() {
        getPrinelioToolbar().setTvTitle(R.string.group_join);

        userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        groupViewModel = ViewModelProviders.of(this).get(GroupViewModel.class);

        mAdapter = new GroupManagerJoinAdapter(this, userViewModel);
        mAdapter.setOnItemClickListener(this);
        rvJoinManger.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvJoinManger.setAdapter(mAdapter);

        // Requests are read once here. Later status changes reach the list only through
        // OnSureClick or onActivityResult.
        List<FriendRequest> data = ChatManager.Instance().getGroupRequest(groupId);
        mAdapter.setNewData(data);

        // Every user-info change redraws all rows, so requester details resolved later still
        // appear. The observer follows this activity's lifecycle.
        userViewModel.userInfoLiveData().observe(this, new Observer<List<UserInfo>>() {
            @Override
            public void onChanged(List<UserInfo> userInfos) {
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void OnItemClick(FriendRequest requestModel) {
        // Only waiting requests open the detail screen, and other statuses ignore the tap. Request
        // code 1 is what onActivityResult checks for.
        if (requestModel.status == FriendRequest.STATUS_WAITING) {
            Intent intent = new Intent(this, ApplyJoinActivity.class);
            intent.putExtra("isOwner", isOwner);
            intent.putExtra("isManager", isManager);
            intent.putExtra("groupId", groupId);
            intent.putExtra("requestModel", requestModel);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void OnSureClick(FriendRequest requestModel, int position) {
        // The cached info may not be loaded yet. When its name still contains the requester's id,
        // RefreshHandler starts polling with attempt 0, delay 0 and the row position in what.
        UserInfo applyUserInfo = userViewModel.getUserInfo(requestModel.target, true);
        // 处理昵称获取异步问题
        if (applyUserInfo != null && !TextUtils.isEmpty(applyUserInfo.name) && applyUserInfo.name.contains(requestModel.target)) {
            Message message = mRefreshHandler.obtainMessage();
            message.what = position;
            message.arg1 = 0;
            message.arg2 = 0;
            message.obj = requestModel;
            mRefreshHandler.sendMessage(message);
        }
        // The current user is sent as the operator. On success, the request object the adapter
        // holds is switched to accepted in place, so the row redraws without a reload.
        groupViewModel.handleGroupRequest(applyUserInfo.uid, groupId, userViewModel.getUserId(), FriendRequest.STATUS_ACCEPTED).observe(this, new Observer<OperateResult<Boolean>>() {
            @Override
            public void onChanged(OperateResult<Boolean> result) {
                if (result.isSuccess()) {
                    Toast.makeText(ApplyJoinListActivity.this, "审核成功", Toast.LENGTH_SHORT).show();
                    requestModel.status = FriendRequest.STATUS_ACCEPTED;
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ApplyJoinListActivity.this, "审核失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The model returned under "model" copies its status onto every list entry with the same
        // target, redrawing after each match.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            FriendRequest requestModel = data.getParcelableExtra("model");
            List<FriendRequest> list = mAdapter.getData();
            for (FriendRequest item : list) {
                if (item.target.equals(requestModel.target)) {
                    item.status = requestModel.status;
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            final FriendRequest requestModel = (FriendRequest) msg.obj;
            UserInfo applyUserInfo = userViewModel.getUserInfo(requestModel.target, true);
            LogBox.w("RefreshDataHandler --> data:" + applyUserInfo + ",msg.arg1:" + msg.arg1);
            // 处理昵称获取异步问题
            if (applyUserInfo != null && !TextUtils.isEmpty(applyUserInfo.name) && applyUserInfo.name.contains(requestModel.target)) {
                // Polling stops once arg1 reaches 5. Each resend waits the previous arg2, so the
                // delays run 0, 50, 100, 150 and 200 ms, and if the name never changes, no redraw
                // happens.
                if (msg.arg1 < 5) {
                    Message message = mRefreshHandler.obtainMessage();
                    message.arg1 = msg.arg1 + 1;
                    message.arg2 = msg.arg2 + 50;
                    message.what = msg.what;
                    message.obj = msg.obj;
                    mRefreshHandler.sendMessageDelayed(message, msg.arg2);
                }
            } else {
                // Once the name no longer contains the id, a single redraw shows it and polling
                // ends.
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 以下抽象
     */

    @Override
    protected int contentLayout() {
        // This layout must contain rvJoinManger, which the generated binder requires.
        return R.layout.act_apply_join_list;
    }
}
