/*
 * Multi-select picker for the recipients of a group send, built on BaseUserSelectActivity. Each
 * tap on an item or on the toolbar's all/none button updates mCheckUserInfos, refreshes the
 * adapter and calls checkCount, which keeps the toolbar label and the next button in step with the
 * selection. next passes the chosen users to GroupSendInputActivity and finishes this screen.
 */
package com.prinelio.chat.ui.contact.groupsend;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.prinelio.chat.R;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.contact.model.UIUserInfo;
import com.prinelio.chat.ui.conversation.BaseUserSelectActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 群发选人
 */
public class GroupSendSelectManActivity extends BaseUserSelectActivity {
    @Bind(R.id.tvNext)
    TextView tvNext;

    @Override
    public boolean isShowLetter() {
        return true;
    }

    @Override
    public boolean isSelectMore() {
        return true;
    }

    @Override
    public String getBarTitle() {
        return AppUtil.getString(R.string.selector_linkman);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViewAfter() {
        // Starts disabled because nothing is selected yet. checkCount enables it once at least one
        // user is checked.
        tvNext.setEnabled(false);
        getPrinelioToolbar().setTvRight(R.string.all_select);
        getPrinelioToolbar().setTvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allSelect();
            }
        });
    }

    private void allSelect() {
        // Toggles between all and none. If every shown user is already checked, the selection is
        // cleared; otherwise it becomes exactly the shown users. An empty shown list counts as all
        // checked, so the selection is cleared.
        if (mCheckUserInfos.containsAll(mUIUserInfos)) {
            mCheckUserInfos.clear();
        } else {
            mCheckUserInfos.clear();
            mCheckUserInfos.addAll(mUIUserInfos);
        }
        notifyAdapter();
        checkCount();
    }

    @Override
    public List<UserInfo> getData() {
        // Friends whose type is 1 are removed in place through the iterator, which avoids a
        // ConcurrentModificationException while the list is being walked.
        List<UserInfo> userInfos = ChatManager.Instance().getUserInfos(ChatManager.Instance().getMyFriendList(false));
        Iterator<UserInfo> iterator = userInfos.iterator();
        while (iterator.hasNext()) {
            UserInfo next = iterator.next();
            if (next.type == 1) {
                iterator.remove();
            }
        }
        return userInfos;
    }

    @Override
    public void onClickItem(UIUserInfo userInfo) {
        if (mCheckUserInfos.contains(userInfo)) {
            mCheckUserInfos.remove(userInfo);
        } else {
            mCheckUserInfos.add(userInfo);
        }
        notifyAdapter();
        checkCount();
    }

    private void checkCount() {
        if (mCheckUserInfos.containsAll(mUIUserInfos)) {
            getPrinelioToolbar().setTvRight(R.string.all_select_cancel);
        } else {
            getPrinelioToolbar().setTvRight(R.string.all_select);
        }
        tvNext.setEnabled(!mCheckUserInfos.isEmpty());
        // For example, three checked users show the next label followed by "(3)"; with none
        // checked, the label has no count.
        tvNext.setText(AppUtil.getString(R.string.next) + (mCheckUserInfos.isEmpty() ? "" : "(" + mCheckUserInfos.size() + ")"));
    }

    @Override
    protected int contentLayout() {
        return R.layout.act_group_send_select_man;
    }

    @Override
    protected void onStart() {
        super.onStart();
        getData();
    }

    @OnClick(R.id.tvNext)
    public void next(View view) {
        Intent intent = new Intent(this, GroupSendInputActivity.class);
        ArrayList<UserInfo> list = new ArrayList<>();
        // The UIUserInfo wrappers are unwrapped so that plain UserInfo objects travel in the
        // intent under "userInfos".
        for (UIUserInfo userInfo : mCheckUserInfos) {
            list.add(userInfo.getUserInfo());
        }
        intent.putParcelableArrayListExtra("userInfos", list);
        startActivity(intent);
        // Finishing means Back from the input screen skips this picker.
        finish();
    }
}
