/*
 * Lets the logged-in user edit their display name. The field is pre-filled from the user info, and
 * the toolbar's right action sends a single display-name change through the app-scoped
 * UserViewModel.
 */
package com.prinelio.chat.ui.user;

import android.text.TextUtils;
import android.widget.EditText;

import cn.wildfirechat.model.ModifyMyInfoEntry;
import cn.wildfirechat.model.ModifyMyInfoType;

import com.prinelio.chat.R;
import com.prinelio.chat.common.net.ErrorCodeManager;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.tool.ToastBox;
import com.prinelio.chat.ui.WfcUIKit;

import java.util.Collections;

/**
 * 修改昵称：不能为空，保存成功后关闭
 */
public class ChangeMyNameActivity extends BaseActivity {
    private EditText nameEditText;
    private UserViewModel userViewModel;

    @Override
    protected int contentLayout() {
        // Shares its layout with SetAliasActivity, which reuses the same nameEditText field.
        return R.layout.act_change_my_id;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
    }

    @Override
    protected void afterViews() {
        userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        nameEditText = findViewById(R.id.nameEditText);
        nameEditText.setText(userViewModel.getUserInfo(userViewModel.getUserId(), false).displayName);
        getPrinelioToolbar().setTvTitle(R.string.change_my_name);
        getPrinelioToolbar().setTvRightClickListener(v -> save());
    }

    private void save() {
        // Spaces are trimmed before the empty check, so a name made only of spaces is rejected and
        // a padded name is saved without them.
        String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastBox.i(R.string.name_empty_hint);
            return;
        }
        userViewModel.modifyMyInfo(Collections.singletonList(new ModifyMyInfoEntry(ModifyMyInfoType.Modify_DisplayName, name)))
                .observe(this, result -> {
                    if (result.isSuccess()) {
                        ToastBox.i(R.string.modification_success);
                        finish();
                    } else {
                        // On failure, ErrorCodeManager maps the numeric code to a message; the
                        // observer is tied to this activity's lifecycle.
                        ToastBox.s(ErrorCodeManager.getErrorCode(result.getErrorCode()));
                    }
                });
    }
}
