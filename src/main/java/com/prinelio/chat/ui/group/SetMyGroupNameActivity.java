/*
 * Lets the current user change their own alias inside one group. afterViews reads the group and
 * member from the intent, reloads the member from ChatManager, fills the edit box and wires the
 * toolbar's right-hand button to setNickname. setNickname sends the trimmed text through
 * GroupViewModel while a blocking progress dialog is shown. On success it returns the new alias to
 * the caller through RESULT_SET_NICK_NAME_SUCCESS and a "nickname" extra, then closes.
 */
package com.prinelio.chat.ui.group;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.Bind;

import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.remote.ChatManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.ConfigEventViewModel;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.common.OperateResult;
import com.prinelio.chat.ui.utils.ViewUtil;

public class SetMyGroupNameActivity extends BaseActivity {

    /**
     * Result code the caller checks in its activity result. The new alias travels in the
     * "nickname" extra of the result intent.
     */
    public static final int RESULT_SET_NICK_NAME_SUCCESS = 100;
    @Bind(R.id.nameEditText)
    EditText nameEditText;

    private GroupInfo groupInfo;
    private GroupMember groupMember;

    private GroupViewModel groupViewModel;

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
    }

    @Override
    protected void afterViews() {

        groupInfo = getIntent().getParcelableExtra("groupInfo");
        groupMember = getIntent().getParcelableExtra("groupMember");
        // Without groupInfo there is no group target to save the alias against, so the screen
        // closes before touching any view or view model.
        if (groupInfo == null) {
            finish();
            return;
        }

        // Replaces the member passed in the intent with ChatManager's record for this group target
        // and member id. The alias shown in the box comes from that lookup, not from the intent's
        // copy.
        groupMember = ChatManager.Instance().getGroupMember(groupInfo.target, groupMember.memberId);
        groupViewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        nameEditText.setText(groupMember.alias);
        // Puts the cursor after the existing alias so typing appends to it instead of inserting at
        // the start.
        nameEditText.setSelection(groupMember.alias.length());

        getPrinelioToolbar().setTvRight(R.string.sure);
        TextView tvRight = getPrinelioToolbar().findViewById(R.id.tvRight);

        // The button is enabled before the input helper below is attached, so the existing alias
        // can be confirmed unchanged.
        tvRight.setEnabled(true);
        tvRight.setTextColor(0xff4972b8);
        getPrinelioToolbar().setTvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNickname();
            }
        });

        ViewUtil.setEditTextInhibitInputSpecialChar(nameEditText, tvRight);
    }

    private void setNickname() {

        String nickname = nameEditText.getText().toString().trim();
        // The local member's alias is set before the request is sent. The success branch returns
        // this same trimmed text as the "nickname" extra.
        groupMember.alias = nickname;
        // Non-cancelable, indeterminate progress dialog that keeps the user from editing or
        // resubmitting until the observer receives a result.
        MaterialDialog dialog = new MaterialDialog.Builder(SetMyGroupNameActivity.this)
                .content("请稍后...")
                .progress(true, 100)
                .cancelable(false)
                .build();
        dialog.show();
        groupViewModel.modifyMyGroupAlias(groupInfo.target, nickname).observe(this, new Observer<OperateResult>() {
            @Override
            public void onChanged(@Nullable OperateResult info) {
                // The dialog is closed and the group alias event is posted on both success and
                // failure, before the result is inspected.
                dialog.dismiss();
                WfcUIKit.getAppScopeViewModel(ConfigEventViewModel.class).postGroupAliasEvent(groupInfo.target, true);
                if (info.isSuccess()) {
                    Toast.makeText(SetMyGroupNameActivity.this, "修改群昵称成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("nickname", groupMember.alias);
                    setResult(RESULT_SET_NICK_NAME_SUCCESS, intent);
                    finish();
                } else {
                    // On failure the activity stays open with the typed text, so the user can
                    // retry. The toast shows the error code.
                    Toast.makeText(AppUtil.getApplicationContext(), "修改群昵称失败:"+info.getErrorCode(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_set_my_group_name;
    }
}
