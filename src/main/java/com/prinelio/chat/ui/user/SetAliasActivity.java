/*
 * Edits a friend's alias. It reuses the name-editing layout, pre-fills the current alias from
 * ContactViewModel, and saves the trimmed text from the toolbar's right action.
 */
package com.prinelio.chat.ui.user;

import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.tool.ToastBox;
import com.prinelio.chat.ui.contact.ContactViewModel;

/**
 * 设置好友备注（由 "userId" 指定）；清空即去掉备注
 */
public class SetAliasActivity extends BaseActivity {
    private EditText aliasEditText;
    private ContactViewModel contactViewModel;
    private String userId;

    @Override
    protected int contentLayout() {
        return R.layout.act_change_my_id;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        // Read in beforeViews because afterViews uses it for both the lookup and the save.
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void afterViews() {
        // Scoped to this activity, unlike the app-scoped UserViewModel used by the other user
        // screens.
        contactViewModel = ViewModelProviders.of(this).get(ContactViewModel.class);
        aliasEditText = findViewById(R.id.nameEditText);
        aliasEditText.setHint(R.string.set_alias_hint);
        aliasEditText.setText(contactViewModel.getFriendAlias(userId));
        getPrinelioToolbar().setTvTitle(R.string.set_alias);
        getPrinelioToolbar().setTvRightClickListener(v ->
                contactViewModel.setFriendAlias(userId, aliasEditText.getText().toString().trim()).observe(this, result -> {
                    if (result.isSuccess()) {
                        ToastBox.i(R.string.modification_success);
                        finish();
                    } else {
                        // Failures show a generic message; the error code in the result is not
                        // shown.
                        ToastBox.i(R.string.modification_fail);
                    }
                }));
    }
}
