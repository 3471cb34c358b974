/*
 * Screen where the signed-in user changes their ID. A text watcher enables the toolbar's
 * right-hand save button only while the input has an accepted length, and tapping that button
 * calls finishEdit. finishEdit shows a progress dialog and sends one ID modification through the
 * app-scoped UserViewModel. The result arrives as LiveData: success closes the screen, while
 * failure shows an error message and leaves the screen open for another try.
 */
package com.prinelio.chat.ui.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.lifecycle.Observer;

import butterknife.Bind;

import cn.wildfirechat.model.ModifyMyInfoEntry;
import cn.wildfirechat.model.ModifyMyInfoType;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.prinelio.chat.R;
import com.prinelio.chat.common.net.ErrorCodeManager;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.common.OperateResult;

import java.util.Collections;

public  class ChangeMyIDActivity extends BaseActivity {


    @Bind(R.id.nameEditText)
    EditText nameEditText;


    @Override
    protected void beforeViews() {

    }

    @Override
    protected void afterViews() {
        // Save stays disabled until a valid ID is typed.
        getPrinelioToolbar().getTvRight().setEnabled(false);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every edit, so the button state always follows the current text: 5
            // characters disables it, and 6 enables it.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // the ID must be 6 to 10 characters long
                if (TextUtils.isEmpty(s.toString())
                        || s.toString().length() < 6
                        || s.toString().length() > 10) {
                    getPrinelioToolbar().getTvRight().setEnabled(false);
                } else {
                    getPrinelioToolbar().getTvRight().setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        getPrinelioToolbar().setTvRightClickListener(v -> finishEdit());
    }


    public void finishEdit() {
        // Length is checked again on submit, apart from the button state; a 3-character ID such as
        // "abc" shows the length toast and returns before any request is made.
        String newMyId = nameEditText.getText().toString();
        if (!TextUtils.isEmpty(newMyId) && (newMyId.length() < 6 || newMyId.length() > 10)) {
            ToastUtils.showShort(R.string.input_modify_id_length_error);
            return;
        }
        MaterialDialog dialog = new MaterialDialog.Builder(ChangeMyIDActivity.this)
                .content("修改中...")
                .progress(true, 100)
                .build();
        dialog.show();
        // The list holds a single Modify_UNO entry with the text as typed, untrimmed;
        // observeForever delivers the result regardless of this activity's lifecycle state.
        WfcUIKit.getAppScopeViewModel(UserViewModel.class)
                .modifyMyInfo(Collections.singletonList(new ModifyMyInfoEntry(ModifyMyInfoType.Modify_UNO, newMyId)))
                .observeForever(new Observer<OperateResult<Boolean>>() {
                    @Override
                    public void onChanged(OperateResult<Boolean> booleanOperateResult) {
                        if (booleanOperateResult.isSuccess()) {
                            ToastUtils.showShort("修改成功");
                            dialog.dismiss();
                            finish();
                        } else {
                            ToastUtils.showShort(ErrorCodeManager.getErrorCode(booleanOperateResult.getErrorCode()));
                            dialog.dismiss();
                        }
                    }
                });
    }


    @Override
    protected int contentLayout() {
        return R.layout.act_change_my_id;
    }


}
