package com.prinelio.chat.ui.group;

import android.widget.TextView;

import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.remote.ChatManager;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;

/**
 * 群资料页（由 "groupId" 指定）
 */
public class GroupInfoActivity extends BaseActivity {

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_group_info;
    }

    @Override
    protected void afterViews() {
        GroupInfo groupInfo = ChatManager.Instance().getGroupInfo(getIntent().getStringExtra("groupId"), true);
        getPrinelioToolbar().setTvTitle(groupInfo.name);
        ((TextView) findViewById(R.id.groupNameTextView)).setText(groupInfo.name);
    }
}
