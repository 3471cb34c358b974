/*
 * Lists the group members handed in by the owner screen and transfers the group's ownership to the
 * one picked. startGroupTransfer packs the members and the group id into the intent, initData
 * reads them back with the same keys, and getData hands the list to the base selector. A tap opens
 * a confirmation dialog, and only its confirm button starts the transfer through ChatManager. On
 * success the activity posts a TransferGroupEvent and closes; on failure it stays open for another
 * choice.
 */
package com.prinelio.chat.ui.conversation.group;

import android.content.Context;
import android.content.Intent;

import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.dialog.SureDialog;
import com.prinelio.chat.helper.event.TransferGroupEvent;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.contact.model.UIUserInfo;
import com.prinelio.chat.ui.conversation.BaseUserSelectActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupTransferListActivity extends BaseUserSelectActivity {
    /**
     * Filled by initData from the "userInfos" extra and returned as is by getData.
     */
    private List<UserInfo> mUserInfos;
    private String groupId;

    public static void startGroupTransfer(Context context, String groupId, ArrayList<UserInfo> userInfoArrayList) {
        Intent intent = new Intent(context, GroupTransferListActivity.class);
        intent.putParcelableArrayListExtra("userInfos", userInfoArrayList);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    public String getBarTitle() {
        return getString(R.string.group_manage_transfer);
    }

    @Override
    public void initData() {
        mUserInfos = getIntent().getParcelableArrayListExtra("userInfos");
        groupId = getIntent().getStringExtra("groupId");
    }

    @Override
    public List<UserInfo> getData() {
        return mUserInfos;
    }

    @Override
    public void onClickItem(UIUserInfo uiUserInfo) {
       //点击后弹出转让确认弹窗
        SureDialog.getInstance().showDialog(this,
                AppUtil.getString(R.string.group_manage_transfer),
                getResources().getString(R.string.group_manage_transfer_hint,uiUserInfo.getUserInfo().displayName),
                AppUtil.getString(R.string.sure),
                AppUtil.getColor(R.color.theme_color)
                , new SureDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        transferGroup(uiUserInfo.getUserInfo());
                    }
                });


    }


    private void transferGroup(UserInfo userInfo) {
        MaterialDialog progressDialog = new MaterialDialog.Builder(this)
                .content(R.string.loading_hint)
                .progress(true, 100)
                .build();
        progressDialog.show();
        // The progress dialog stays up until the callback runs; success and failure both dismiss
        // it before showing their toast.
        ChatManager.Instance().transferGroup(groupId, userInfo.uid, Arrays.asList(0), null, new GeneralCallback() {
            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                // Carries the group id and the new owner's uid to EventBus subscribers before this
                // screen finishes.
                EventBus.getDefault().post(new TransferGroupEvent(groupId,userInfo.uid));
                ToastUtils.showShort(R.string.group_manage_transfer_success);
                finish();
            }

            @Override
            public void onFail(int errorCode) {
                progressDialog.dismiss();
                ToastUtils.showShort(R.string.group_manage_transfer_fail);

            }
        });

    }

    @Override
    public void initViewAfter() {

    }

    @Override
    public boolean isShowLetter() {
        return true;
    }
}
