package com.prinelio.chat.ui.setting;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.prinelio.chat.MyApplication;
import com.prinelio.chat.R;
import com.prinelio.chat.common.net.listener.BaseObserver;
import com.prinelio.chat.common.net.repository.UserRepository;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.helper.event.LogoutEvent;
import com.prinelio.chat.helper.event.SetPwdSuccessEvent;
import com.prinelio.chat.helper.jpush.JpushUtils;
import com.prinelio.chat.tool.ToastBox;
import com.prinelio.chat.ui.ChatManagerHolder;
import com.prinelio.chat.ui.main.SplashActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Form for setting or changing the login password, chosen by the "operationType" intent extra. A
 * shared TextWatcher enables the toolbar's right-hand button only when the fields that mode needs
 * are filled. A tap checks that the two new passwords match and sends the phone and passwords
 * through UserRepository. On success, set mode records a password flag and closes the screen.
 * Change mode logs the user out and restarts at the splash screen.
 */
public class LoginPwdActivity extends BaseActivity {
    /**
     * Read from the intent in afterViews; 0 sets a password and hides the llPwd row, and any other
     * value changes an existing password.
     */
    int operationType = 0;     //0设置登录密码  1  修改登录密码

    @Bind(R.id.etPhone) EditText etPhone;
    @Bind(R.id.oldPwd) EditText etOldPwd;
    @Bind(R.id.newPwd) EditText etNewPwd;
    @Bind(R.id.confirmNewPwd) EditText etConfirmNewPwd;
    @Bind(R.id.llPwd) LinearLayout llPwd;


    private String phone;

    @Override
    protected int contentLayout() {
        return R.layout.act_login_password;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
    }

    @Override
    protected void afterViews() {
        operationType = getIntent().getIntExtra("operationType", 0);
        phone = getIntent().getStringExtra("phone");

        etPhone.setText(phone);
        // The button starts disabled, and only the TextWatcher turns it on, after the user edits
        // any of the four fields.
        getPrinelioToolbar().getTvRight().setEnabled(false);

        if (operationType == 0) {
            getPrinelioToolbar().setTvTitle("设置登录密码");
            // Only the llPwd container is hidden here; the text watcher in mode 0 also leaves the
            // old-password field out of its check.
            llPwd.setVisibility(View.GONE);
        }

        etPhone.addTextChangedListener(textWatcher);
        etOldPwd.addTextChangedListener(textWatcher);
        etNewPwd.addTextChangedListener(textWatcher);
        etConfirmNewPwd.addTextChangedListener(textWatcher);

        getPrinelioToolbar().setTvRightClickListener(view -> {
            String s_phone = etPhone.getText().toString();
            String s_oldPwd = etOldPwd.getText().toString();
            String s_newPwd = etNewPwd.getText().toString();
            String s_confirmNewPwd = etConfirmNewPwd.getText().toString();
            // String.equals is case- and whitespace-sensitive, so "abc" and "abc " count as
            // different passwords and nothing is sent.
            if (!s_newPwd.equals(s_confirmNewPwd)) {
                ToastBox.s("新密码不一致");
                return;
            }

            // The confirm value is sent as the new password; at this point it equals s_newPwd. In
            // mode 0 the old-password value is still sent, normally empty.
            new UserRepository().setLoginPwd(s_phone, s_oldPwd, s_confirmNewPwd)
                    .subscribe(new BaseObserver() {
                        @Override
                        protected void onSuccess(Object o) {
                            if (operationType == 0) {
                                ToastBox.s("设置成功");
                                // Stores isPassword = 1 in the "login" preferences with commit, so
                                // the write is finished before SetPwdSuccessEvent is posted and
                                // the screen closes.
                                MyApplication.getInstance().getSharedPreferences("login", MODE_PRIVATE).edit().putInt("isPassword", 1).commit();
                                EventBus.getDefault().post(new SetPwdSuccessEvent());
                                finish();
                            } else {
                                ToastBox.s("修改成功");
                                // Changing the password forces a full logout: push is
                                // unregistered, LogoutEvent is posted, and the chat connection is
                                // dropped. The stored login data is cleared last, after these
                                // steps have run.
                                JpushUtils.getInstance(LoginPwdActivity.this).unRegisterJPush();
                                EventBus.getDefault().post(new LogoutEvent(""));
                                ChatManagerHolder.gChatManager.disconnect(true);//断开聊天连接
                                MyApplication.getInstance().getSharedPreferences("login", MODE_PRIVATE).edit().clear().commit();   //清除登录数据

                                Intent intent = new Intent(LoginPwdActivity.this, SplashActivity.class);
                                // NEW_TASK together with CLEAR_TASK removes every activity in the
                                // task, so the splash screen starts on an empty task and Back
                                // cannot return to logged-in screens.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);

                                finish();
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // The server's message is shown as is, and the form keeps its input so
                            // the user can retry.
                            ToastBox.s(msg);
                        }
                    });

        });
    }

    /**
     * One watcher is shared by all four fields. Each change re-reads every field, not just the one
     * edited, so the button state always matches the whole form.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String s_phone = etPhone.getText().toString();
            String s_oldPwd = etOldPwd.getText().toString();
            String s_newPwd = etNewPwd.getText().toString();
            String s_confirmNewPwd = etConfirmNewPwd.getText().toString();

            if (operationType == 0) {
                // Set mode needs phone, new and confirm; with phone "138" and both new fields
                // filled the button enables even though the old field is empty.
                getPrinelioToolbar().getTvRight().setEnabled(!(TextUtils.isEmpty(s_phone) || TextUtils.isEmpty(s_newPwd) || TextUtils.isEmpty(s_confirmNewPwd)));
            } else {
                // Change mode also requires the old password, so any one empty field of the four
                // disables the button.
                getPrinelioToolbar().getTvRight().setEnabled(!(TextUtils.isEmpty(s_phone) || TextUtils.isEmpty(s_oldPwd) || TextUtils.isEmpty(s_newPwd) || TextUtils.isEmpty(s_confirmNewPwd)));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
