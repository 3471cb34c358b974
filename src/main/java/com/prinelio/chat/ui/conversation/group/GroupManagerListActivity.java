/*
 * Single-choice user picker built on BaseUserSelectActivity. It shows the list passed in the
 * "userInfos" extra with letter headers and no search box. Tapping a row returns that user under
 * "userInfo" with RESULT_OK and closes the screen.
 */
package com.prinelio.chat.ui.conversation.group;

import android.content.Intent;

import cn.wildfirechat.model.UserInfo;

import com.prinelio.chat.R;
import com.prinelio.chat.ui.contact.model.UIUserInfo;
import com.prinelio.chat.ui.conversation.BaseUserSelectActivity;

import java.util.List;

public class GroupManagerListActivity extends BaseUserSelectActivity {

    private List<UserInfo> mUserInfos;

    @Override
    public String getBarTitle() {
        return getString(R.string.group_manage_manager_add);
    }

    @Override
    public void initData() {
        // GroupManagerMemberActivity fills this extra with group members who are neither the
        // current user nor already managers.
        mUserInfos = this.getIntent().getParcelableArrayListExtra("userInfos");
    }

    @Override
    public void initViewAfter() {
        this.hideSearchView();
    }

    @Override
    public List<UserInfo> getData() {
        return mUserInfos;
    }

    @Override
    public void onClickItem(UIUserInfo uiUserInfo) {
        Intent resultIntent = new Intent();
        // The caller reads this extra back in onActivityResult and adds the user as a manager.
        resultIntent.putExtra("userInfo",uiUserInfo.getUserInfo());
        setResult(RESULT_OK,resultIntent);
        finish();
    }

    @Override
    public boolean isShowLetter() {
        return true;
    }
}
