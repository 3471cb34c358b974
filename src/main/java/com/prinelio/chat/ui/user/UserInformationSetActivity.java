/*
 * Settings screen for one user, passed in the intent extra "mUserInfo". A switch toggles that
 * user's blacklist state through ChatManager, and option rows open alias editing, business-card
 * sharing, a complaint, or friend deletion. beforeViews reads the user before afterViews uses it,
 * and afterViews closes the screen if the user is missing. Whenever the code itself changes the
 * switch, it uses setCheckedNoEvent, so only user taps reach setBlackList. A successful blacklist
 * change is broadcast as a BlackListEvent on the default EventBus.
 */
package com.prinelio.chat.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.Bind;
import butterknife.OnClick;

import cn.wildfirechat.message.BusinessCardMessageContent;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.ui.dialog.SureDialog;
import com.prinelio.chat.helper.event.BlackListEvent;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.common.OperateResult;
import com.prinelio.chat.ui.complain.ComplainActivity;
import com.prinelio.chat.ui.contact.ContactViewModel;
import com.prinelio.chat.ui.conversation.SelectedConversationActivity;

import org.greenrobot.eventbus.EventBus;

public class UserInformationSetActivity extends BaseActivity {
    @Bind(R.id.silentSwitchButton)
    SwitchButton silentSwitchButton;
    /**
     * Every click handler dereferences this without a null check; they rely on afterViews having
     * finished the activity when the extra was absent.
     */
    private UserInfo mUserInfo;

    @Override
    protected int contentLayout() {
        return R.layout.act_user_information_set;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        mUserInfo = getIntent().getParcelableExtra("mUserInfo");
    }

    @Override
    protected void afterViews() {
        if (mUserInfo == null) {
            ToastUtils.showShort(R.string.data_error);
            finish();
            return;
        }
        // The initial state comes from ChatManager's blacklist and is set silently, and the
        // listener is attached only afterwards, so opening the screen never sends a request.
        silentSwitchButton.setCheckedNoEvent(ChatManager.Instance().isBlackList(mUserInfo.uid));
        silentSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setBlackList(isChecked);
            }
        });
    }

    /**
     * Turning the switch on asks for confirmation first, while turning it off sends the request at
     * once. Because the switch already shows checked when the dialog appears, cancelling must move
     * it back to off silently. For example, tap on, then cancel: the switch returns to unchecked
     * and no request is sent.
     */
    private void setBlackList(boolean isChecked) {
        if (isChecked) {
            SureDialog.getInstance().showDialog(this, AppUtil.getString(R.string.add_black_title), AppUtil.getResources().getString(R.string.add_black_hint), AppUtil.getString(R.string.sure), AppUtil.getColor(R.color.text_red_color), new SureDialog.OnSureClickListener() {
                @Override
                public void onSureClick() {
                    //确认拉黑
                    requestBlack(true);
                }
            }, new SureDialog.OnCancelClickListener() {
                @Override
                public void onCancelClickListener() {
                    //取消 状态需要 ture 变成 false
                    silentSwitchButton.setCheckedNoEvent(false);
                }
            });
        } else {
            //直接取消拉黑
            requestBlack(false);
        }
    }

    /**
     * On failure the switch is set back to the opposite of the requested value without firing the
     * listener, which avoids a second request. On success the EventBus event carries the uid and
     * the new state so that other subscribers can update.
     */
    public void requestBlack(boolean isChecked) {
        ChatManager.Instance().setBlackList(mUserInfo.uid, isChecked, new GeneralCallback() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new BlackListEvent(mUserInfo.uid, isChecked));
            }

            @Override
            public void onFail(int errorCode) {
                ToastUtils.showShort(R.string.set_fail);
                silentSwitchButton.setCheckedNoEvent(!isChecked);
            }
        });
    }

    @OnClick(R.id.aliasInformationOptionItemView)
    public void aliasClick(View view) {
        // If the shown user's id equals the app-scope UserViewModel's id, the page is about the
        // current user, so the own-name editor opens instead of the alias editor for a friend.
        UserViewModel userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        if (userViewModel.getUserId().equals(mUserInfo.uid)) {
            startActivity(new Intent(this, ChangeMyNameActivity.class));
        } else {
            Intent intent = new Intent(this, SetAliasActivity.class);
            intent.putExtra("userId", mUserInfo.uid);
            startActivity(intent);
        }
    }

    @OnClick(R.id.shareInformationOptionItemView)
    public void shareBusinessClick(View view) {
        // The card is filled from the shown user's id, name, mobile and portrait and then handed
        // to the conversation picker, which chooses where to send it.
        BusinessCardMessageContent content = new BusinessCardMessageContent();
        content.setUserId(mUserInfo.uid);
        content.setName(mUserInfo.name);
        content.setPhone(mUserInfo.mobile);
        content.setPortrait(mUserInfo.portrait);

        SelectedConversationActivity.start(this, content);

    }

    @OnClick(R.id.complainInformationOptionItemView)
    public void complainClick(View view) {
        Intent intent = new Intent(this, ComplainActivity.class);
        intent.putExtra("targetId", mUserInfo.uid);
        intent.putExtra("targetType", 1);
        startActivity(intent);
    }

    @OnClick(R.id.tvDeleteInformation)
    public void deleteClick(View view) {
        // The confirmation text includes the user's display name from ChatManager. Only the sure
        // button triggers deleteFriend, and its LiveData result is observed with this activity as
        // lifecycle owner. On success it shows a toast and closes the screen; on failure the error
        // code is added to the message.
        SureDialog.getInstance().showDialog(this, AppUtil.getString(R.string.delete_chat_personal), AppUtil.getResources().getString(R.string.delete_chat_personal_hint, ChatManager.Instance().getUserOnlyDisplayName(mUserInfo)), AppUtil.getString(R.string.delete), AppUtil.getColor(R.color.text_red_color), new SureDialog.OnSureClickListener() {
            @Override
            public void onSureClick() {
                ViewModelProviders.of(UserInformationSetActivity.this).get(ContactViewModel.class)
                        .deleteFriend(mUserInfo.uid).observe(UserInformationSetActivity.this, new Observer<OperateResult<Integer>>() {
                    @Override
                    public void onChanged(OperateResult<Integer> result) {
                        if (result.isSuccess()) {
                            // The toast uses the application context, which outlives this activity
                            // after finish() is called on the next line.
                            Toast.makeText(AppUtil.getApplicationContext(), R.string.delete_success, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(AppUtil.getApplicationContext(), AppUtil.getString(R.string.delete_fail) + "：" + result.getErrorCode(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });


    }
}
