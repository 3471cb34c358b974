/*
 * Feedback screen. The toolbar's right action stays disabled while the text box is empty, and
 * clicking it sends the trimmed text to the user repository behind a progress dialog. On success a
 * toast is shown and the screen closes. On failure the message for the error code is shown, the
 * screen stays open and the text is kept for another try.
 */
package com.prinelio.chat.ui.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.prinelio.chat.R;
import com.prinelio.chat.common.net.ErrorCodeManager;
import com.prinelio.chat.common.net.listener.BaseObserver;
import com.prinelio.chat.common.net.repository.UserRepository;
import com.prinelio.chat.common.ui.BaseActivity;

/**
 * 调戏我们
 */
public class TicklingActivity extends BaseActivity {


    @Bind(R.id.etTickling)
    EditText etTickling;


    @Override
    protected int contentLayout() {
        return R.layout.act_tickling;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
    }

    @Override
    protected void afterViews() {
        getPrinelioToolbar().setTvRightClickListener(v -> commitTickling());
        // Disabled at start because the text box begins empty; the watcher below turns it on once
        // there is text.
        getPrinelioToolbar().getTvRight().setEnabled(false);
        etTickling.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables the action, including text that is only spaces, which
                // trims to an empty string in commitTickling.
                getPrinelioToolbar().getTvRight().setEnabled(!TextUtils.isEmpty(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 提交反馈
     */
    private void commitTickling() {
        String content = etTickling.getText().toString().trim();
        final MaterialDialog dialog = new MaterialDialog.Builder(TicklingActivity.this).content("提交中...").progress(true, 100).build();
        dialog.show();
        // The second argument 1 is passed unchanged to tickling. The progress dialog is dismissed
        // in both the success and failure paths.
        UserRepository.getInstance().tickling(content, 1).subscribe(new BaseObserver() {
            @Override
            protected void onSuccess(Object data) {
                ToastUtils.showShort("提交成功");
                dialog.dismiss();
                TicklingActivity.this.finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showShort(ErrorCodeManager.getErrorCode(code));
                dialog.dismiss();
            }
        });
    }
}
