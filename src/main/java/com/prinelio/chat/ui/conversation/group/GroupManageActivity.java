/*
 * Hosts a group's management screen and picks the owner fragment or the manager fragment from the
 * intent's flag. It is opened through startGroupManagerActivity. It listens on the default
 * EventBus from beforeViews until onDestroy. A TransferGroupEvent finishes it with RESULT_OK, just
 * as Back does.
 */
package com.prinelio.chat.ui.conversation.group;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.helper.event.TransferGroupEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupManageActivity extends BaseActivity {

    private boolean isOwner;
    private String groupId;

    /**
     * Puts the owner flag and group id under the keys that beforeViews reads. A missing flag reads
     * as false, which shows the manager fragment.
     */
    public static void startGroupManagerActivity(Context context, boolean isOwner, String groupId) {
        Intent intent = new Intent(context, GroupManageActivity.class);
        intent.putExtra("isOwner", isOwner);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);

        isOwner = getIntent().getBooleanExtra("isOwner", false);
        groupId = getIntent().getStringExtra("groupId");
        // This registration is paired with the unregister in onDestroy, so the subscriber stays
        // active for the activity's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void afterViews() {

        getPrinelioToolbar().setIvLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // replace swaps out whatever fragment the container holds, so running afterViews again
        // does not stack a second fragment.
        if (isOwner) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flGroupManager, GroupOwnerManagerFragment.newInstance(groupId)).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.flGroupManager, GroupManagerFragment.newInstance(groupId)).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, whatever changed.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where finish can be called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void transferGroup(TransferGroupEvent transferGroupEvent) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected int contentLayout() {
        return R.layout.act_group_manager;
    }
}
