/*
 * Screen for sending a friend request to the user passed in the launch intent under "userInfo". It
 * shows that user's portrait and display name and prefills the editable reason with a string
 * formatted from the current user's display name. The toolbar's right button sends the request.
 * The button is disabled while the request is pending and enabled again only on failure; success
 * shows a toast and closes the screen.
 */
package com.prinelio.chat.ui.contact.newfriend;

import android.widget.EditText;
import android.widget.TextView;

import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.tool.ToastBox;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.user.UserViewModel;

/**
 * 申请添加朋友：填写验证消息，发送好友申请
 */
public class InviteFriendActivity extends BaseActivity {
    private UserInfo userInfo;
    private EditText reasonEditText;

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        // afterViews and send both dereference this, so launching without the "userInfo" extra
        // fails with a NullPointerException.
        userInfo = getIntent().getParcelableExtra("userInfo");
    }

    @Override
    protected int contentLayout() {
        return R.layout.contact_act_invite_friend;
    }

    @Override
    protected void afterViews() {
        UserViewModel userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        GlideImgManager.loadImage(this, userInfo.portrait, findViewById(R.id.portraitImageView),
                new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
        ((TextView) findViewById(R.id.nameTextView)).setText(userViewModel.getUserDisplayName(userInfo));
        reasonEditText = findViewById(R.id.reasonEditText);
        // The current user's info is fetched by id only to fill the reason template with their
        // display name.
        UserInfo me = userViewModel.getUserInfo(userViewModel.getUserId(), false);
        reasonEditText.setText(getString(R.string.invite_friend_reason, userViewModel.getUserDisplayName(me)));
        getPrinelioToolbar().setTvRightClickListener(v -> send());
    }

    private void send() {
        // Disabling before the call stops repeated taps from sending duplicate requests while one
        // is still pending.
        getPrinelioToolbar().getTvRight().setEnabled(false);
        // The reason is trimmed, so leading and trailing whitespace never reaches the request.
        ChatManager.Instance().sendFriendRequest(userInfo.uid, reasonEditText.getText().toString().trim(), new GeneralCallback() {
            @Override
            public void onSuccess() {
                ToastBox.i(R.string.invite_friend_request_sent);
                finish();
            }

            @Override
            public void onFail(int errorCode) {
                getPrinelioToolbar().getTvRight().setEnabled(true);
                // The raw error code is appended straight after the failure text, with no
                // separator.
                ToastBox.s(getString(R.string.invite_friend_request_fail) + errorCode);
            }
        });
    }
}
