/*
 * Hosts one of three user-detail fragments, chosen from the userInfo in the intent. A type 1 user
 * gets UserSystemInfoFragment, the current user opened with isEdit gets MyUserInfoFragment, and
 * any other user gets UserInfoFragment. The activity is registered on EventBus from beforeViews
 * until onDestroy. A UserInfoMoreEvent stores option labels and colors and shows a "more" icon in
 * the toolbar. showDialog lists those options and maps positions 0 to 2 to sending a business card
 * or to the fragment's alias and deleteFriend.
 */
package com.prinelio.chat.ui.user;

import android.content.Intent;
import android.view.View;

import cn.wildfirechat.message.BusinessCardMessageContent;
import cn.wildfirechat.model.UserInfo;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.ui.dialog.SelectDialog;
import com.prinelio.chat.helper.event.UserInfoMoreEvent;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.conversation.SelectedConversationActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户详情
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * Set only in the last branch of afterViews, and showDialog's cases 1 and 2 call through it.
     */
    private UserInfoFragment mFragment;

    private UserInfo userInfo;

    /**
     * Filled by updateMoreData and passed to SelectDialog by showDialog, together with mMoreStrs.
     */
    private int[] mMoreColors;
    private String[] mMoreStrs;
    /**
     * Read from the intent with a default of 0 and passed on to UserInfoFragment.
     */
    private int friendOrigin;
    private String groupNickname;

    @Override
    protected int contentLayout() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected void beforeViews() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void afterViews() {
        userInfo = getIntent().getParcelableExtra("userInfo");
        friendOrigin = getIntent().getIntExtra("friendOrigin", 0);
        groupNickname = getIntent().getStringExtra("groupNickname");
        // 只有自己且可编辑时才显示我的个人信息页面
        boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
        // The order of checks matters: a missing user finishes the activity with no fragment, and
        // type 1 is tested before the own-user check.
        if (userInfo == null) {
            finish();
        } else if (userInfo.type == 1) {
            getPrinelioToolbar().setTvTitle(R.string.detail_info);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.containerFrameLayout, UserSystemInfoFragment.newInstance(userInfo))
                    .commit();
        } else if (userInfo.uid.equals(WfcUIKit.getAppScopeViewModel(UserViewModel.class).getUserId()) && isEdit) {
            getPrinelioToolbar().setTvTitle(R.string.user_info);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.containerFrameLayout, MyUserInfoFragment.newInstance(userInfo))
                    .commit();
        } else {
            // The view model's record for this uid is passed instead of the intent's object, with
            // friendOrigin and groupNickname from the intent.
            mFragment = UserInfoFragment.newInstance(WfcUIKit.getAppScopeViewModel(UserViewModel.class).getUserInfo(userInfo.uid, true), friendOrigin, groupNickname);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.containerFrameLayout, mFragment)
                    .commit();
        }
        transparentStatusBar(true);
    }

    /**
     * Runs on the main thread, so the toolbar can be changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMoreData(UserInfoMoreEvent event) {
        mMoreStrs = event.getStrings();
        mMoreColors = event.getColors();
        getPrinelioToolbar().setIvRight(R.mipmap.ic_more_black);
        // The icon opens UserInformationSetActivity with the intent's user under "mUserInfo". The
        // stored strings and colors are read only by showDialog.
        getPrinelioToolbar().setIvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, UserInformationSetActivity.class);
                intent.putExtra("mUserInfo",userInfo);
                startActivity(intent);
            }
        });
    }

    public void showDialog() {
        SelectDialog.show(this, -1, "", new SelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0:
                        // Position 0 builds a business card from the user's uid, name, mobile and
                        // portrait and opens the conversation picker to send it.
                        BusinessCardMessageContent content = new BusinessCardMessageContent();
                        content.setUserId(userInfo.uid);
                        content.setName(userInfo.name);
                        content.setPhone(userInfo.mobile);
                        content.setPortrait(userInfo.portrait);
                        SelectedConversationActivity.start(UserInfoActivity.this, content);
                        break;
                    case 1:
                        mFragment.alias();
                        break;
                    case 2:
                        mFragment.deleteFriend();
                        break;
                    default:
                        break;
                }
            }
        }, mMoreStrs, mMoreColors);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends event delivery to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
