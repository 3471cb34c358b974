/*
 * Lists the users on the chat SDK's blacklist, reusing the shared user-selection screen with its
 * letter index turned off. getData turns the SDK's list of blacklisted ids into UserInfo objects
 * through the app-wide UserViewModel. Tapping a row opens that user's details. While the screen is
 * alive it listens on the default EventBus for BlackListEvent and adds or removes rows in the
 * inherited mUIUserInfos list, then redraws from it, so the list stays current without reloading
 * it from the SDK.
 */
package com.prinelio.chat.ui.setting;

import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.prinelio.chat.R;
import com.prinelio.chat.helper.event.BlackListEvent;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.contact.model.UIUserInfo;
import com.prinelio.chat.ui.conversation.BaseUserSelectActivity;
import com.prinelio.chat.ui.manager.JumpManager;
import com.prinelio.chat.ui.user.UserViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlackListActivity extends BaseUserSelectActivity {


    @Override
    public String getBarTitle() {
        return getString(R.string.black_list);
    }

    @Override
    public boolean isShowLetter() {
        return false;
    }

    @Override
    public void onClickItem(UIUserInfo userInfo) {
        JumpManager.gotoUserDetails(this,userInfo.getUserInfo(),userInfo.getUserInfo().friendOrigin);
    }


    @Override
    public void initData() {

    }

    @Override
    public List<UserInfo> getData() {
        // Each id is resolved through the app-scoped UserViewModel, so the result has one entry
        // per id, in the order the SDK returns them.
        List<String> blackList = ChatManager.Instance().getBlackList(true);
        UserViewModel userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        List<UserInfo> list = new ArrayList<>();
        for (String userId : blackList) {
            list.add(userViewModel.getUserInfo(userId, false));
        }
        return list;
    }

    @Override
    public void initViewAfter() {
        // Registration happens after the views exist, and onDestroy unregisters, so the subscriber
        // never updates the list after the screen is torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void blackListChange(BlackListEvent event){
        // A user who was just blacklisted is converted with changeUserInfoBean and appended to the
        // end of the current list.
        if (event.isBlack){
            UserInfo userInfo = WfcUIKit.getAppScopeViewModel(UserViewModel.class).getUserInfo(event.mUserId, false);
            mUIUserInfos.add(changeUserInfoBean(userInfo));
        } else {
           // Removal goes through the iterator so that entries can be dropped while looping
           // without a ConcurrentModificationException; every row whose uid matches is removed,
           // not only the first.
           Iterator<UIUserInfo> iterator = mUIUserInfos.iterator();
           while (iterator.hasNext()){
               if (iterator.next().getUserInfo().uid.equals(event.mUserId)){
                   iterator.remove();
               }
           }
        }
        // Both branches redraw from the same mutated list.
        refreshDataUIUserInfo(mUIUserInfos);
    }

}
