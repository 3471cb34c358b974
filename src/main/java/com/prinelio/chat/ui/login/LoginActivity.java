/*
 * Runs a phone-number sign-in screen that accepts either an SMS code or a password in the same
 * second input field. afterViews calls switchLoginType once, which moves loginType from 0 to 1, so
 * the screen opens in password mode. The two text watchers keep the login button enabled only
 * while the phone number is exactly 11 characters and the second field has at least 4. login posts
 * to the endpoint that matches loginType. On success it connects the chat client, stores the
 * session and opens MainActivity as a fresh task. The code request runs a 60-second countdown, and
 * its subscriptions are kept in disposables until onDestroy.
 */
package com.prinelio.chat.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.wildfirechat.remote.ChatManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.prinelio.chat.MyApplication;
import com.prinelio.chat.R;
import com.prinelio.chat.app.Config;
import com.prinelio.chat.common.net.ZchatResponse;
import com.prinelio.chat.common.net.repository.UserRepository;
import com.prinelio.chat.common.prefs.PreferenceHelper;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.ui.dialog.SureDialog;
import com.prinelio.chat.helper.jpush.JpushUtils;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.tool.ToastBox;
import com.prinelio.chat.ui.ChatManagerHolder;
import com.prinelio.chat.ui.login.model.LoginResult;
import com.prinelio.chat.ui.main.MainActivity;
import com.prinelio.chat.ui.net.OKHttpHelper;
import com.prinelio.chat.ui.net.SimpleCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.loginButton)
    Button loginButton;
    @Bind(R.id.phoneNumberEditText)
    EditText phoneNumberEditText;
    @Bind(R.id.authCodeEditText)
    EditText authCodeEditText;
    @Bind(R.id.requestAuthCodeButton)
    Button requestAuthCodeButton;
    @Bind(R.id.phone_number_clear_img)
    View mPhoneEditClearImg;
    @Bind(R.id.code_number_clear_img)
    View mCodeEditClearImg;
    @Bind(R.id.tvLoginType)
    TextView tvLoginType;
    @Bind(R.id.tvForgetPwd)
    TextView tvForgetPwd;

    /**
     * 0 means SMS-code mode and 1 means password mode. It is read by login to pick the endpoint
     * and the parameter name.
     */
    private int loginType = 0;

    /**
     * Collects the countdown and SMS-request subscriptions so onDestroy can cancel them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int contentLayout() {
        return R.layout.login_activity_sms;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true, R.color.white);
    }

    @Override
    protected void afterViews() {
        loginButton.setEnabled(false);
        // Called while loginType is still 0, so it flips the screen to password mode and also
        // clears the second field.
        switchLoginType();
    }

    @OnTextChanged(value = R.id.phoneNumberEditText, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void inputPhoneNumber(Editable editable) {
        String text = editable.toString().trim();
        // The phone text is trimmed at the ends only, so "13800138000" passes and a twelfth
        // character disables both buttons again.
        if (text.length() == 11) {
            requestAuthCodeButton.setEnabled(true);
            // This check is repeated here because this watcher fires only for phone edits, and the
            // login button depends on both fields.
            String code = authCodeEditText.getText().toString().trim();
            if (code.length() >= 4) {
                // 合法的手机号和验证码
                loginButton.setEnabled(true);
                loginButton.setAlpha(1f);
            } else {
                // 码不合法
                loginButton.setEnabled(false);
                loginButton.setAlpha(0.5f);
            }
        } else {
            // 手机号不合法
            requestAuthCodeButton.setEnabled(false);
            loginButton.setEnabled(false);
            loginButton.setAlpha(0.5f);
        }
        mPhoneEditClearImg.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @OnTextChanged(value = R.id.authCodeEditText, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void inputAuthCode(Editable editable) {
        // Unlike the phone check, the code is measured untrimmed, while the phone is trimmed
        // before its comparison to 11.
        int size = editable.toString().length();
        if (size >= 4 && phoneNumberEditText.getText().toString().trim().length() == 11) {
            // 合法的手机号和验证码
            loginButton.setEnabled(true);
            loginButton.setAlpha(1f);
        } else {
            // 验证码或手机号不合法
            loginButton.setEnabled(false);
            loginButton.setAlpha(0.5f);
        }
        mCodeEditClearImg.setVisibility(editable.toString().length() <= 0 ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.phone_number_clear_img)
    void clearPhoneNumber(){
        if (phoneNumberEditText != null){
            // Setting empty text fires inputPhoneNumber, which disables both buttons and hides
            // this clear icon.
            phoneNumberEditText.setText("");
        }
    }

    @OnClick(R.id.code_number_clear_img)
    void clearCodeNumber(){
        if (authCodeEditText != null){
            authCodeEditText.setText("");
        }
    }

    @OnClick(R.id.loginButton)
    void login() {
        // The variable is final because the success callback reuses it for the login cache.
        final String mobile = phoneNumberEditText.getText().toString().trim();
        String smsCodeText = authCodeEditText.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // The country code is fixed at "86", the same value requestCode sends.
        params.put("countryCode", "86");
        params.put("merchantId", AppUtil.getMerchantId());
        String api;
        // In mode 0 the second field is sent as "code" to /login; in mode 1 it is sent as
        // "password" to /login_pwd.
        if (loginType == 0) {
            api = Config.APP_SERVER_HOST + "/login";
            params.put("code", smsCodeText);
        } else {
            api = Config.APP_SERVER_HOST + "/login_pwd";
            params.put("password", smsCodeText);
        }
        try {
            // If reading the client id throws, a toast is shown and login returns before any
            // dialog is created or request is sent.
            params.put("clientId", ChatManagerHolder.gChatManager.getClientId());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "网络出错", Toast.LENGTH_SHORT).show();
            return;
        }

        SharedPreferences preferences = getSharedPreferences("regId", MODE_PRIVATE);
        String regId = preferences.getString("id", "");
        // deviceId is sent only when a non-empty "id" is stored in the "regId" preferences.
        if (!TextUtils.isEmpty(regId) && regId != null) {
            params.put("deviceId", regId);
        }

        // The dialog cannot be cancelled, so the user waits until one of the callbacks dismisses
        // it.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
            .content("登录中...")
            .progress(true, 100)
            .cancelable(false)
            .build();
        dialog.show();

        OKHttpHelper.post(api, params, new SimpleCallback<LoginResult>() {
            @Override
            public void onUiSuccess(LoginResult lr) {
                // When the activity is already finishing, nothing is stored and no navigation
                // happens.
                if (isFinishing()) {
                    return;
                }
                dialog.dismiss();
                // This connects with the returned user id and token before user info for that id
                // is read on the next line.
                ChatManagerHolder.gChatManager.connect(lr.getUserId(), lr.getToken());
                // Remembered past log-out, for the quick log-in at the next start.
                PreferenceHelper.setLoginCache(mobile, ChatManager.Instance().getUserInfo(lr.getUserId(), false).portrait);
                SharedPreferences preferences = getSharedPreferences("regId", MODE_PRIVATE);
                String regId = preferences.getString("id", "");
                if (!TextUtils.isEmpty(regId) && regId != null) {
                    ChatManager.Instance().setDeviceToken(regId, ChatManager.PushType.MeiZu);
                }
                JpushUtils.getInstance(LoginActivity.this).setJPushAlias( lr.getUserId());
                // commit writes synchronously, so the id, token and password flag are saved before
                // loadUserInfo runs and MainActivity starts.
                MyApplication.getInstance().getSharedPreferences("login", MODE_PRIVATE)
                    .edit()
                    .putString("id", lr.getUserId())
                    .putString("token", lr.getToken())
                    .putInt("isPassword", lr.getHavePwd())
                    .commit();

                MyApplication.getInstance().loadUserInfo();

                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("login", lr.isRegister());
                // Clearing the task removes this screen and anything beneath it, so Back from
                // MainActivity cannot return to login.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (isFinishing()) {
                    return;
                }
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.requestAuthCodeButton)
    void requestAuthCode() {
        int length = phoneNumberEditText.getText().toString().trim().length();
        // Only numbers shorter than 11 are rejected here. inputPhoneNumber already keeps the
        // button disabled unless the length is exactly 11.
        if (length < 11) {
            Toast.makeText(AppUtil.getApplicationContext(), R.string.input_phone_error_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        SureDialog.getInstance().showDialog(this,
            AppUtil.getString(R.string.send_verification_code_title_hint),
            getResources().getString(R.string.send_verification_code_hint,phoneNumberEditText.getText().toString().trim()),
            AppUtil.getString(R.string.sure),
            AppUtil.getColor(R.color.text_theme_color), new SureDialog.OnSureClickListener() {
                @Override
                public void onSureClick() {
                    // The SMS request is sent only after the user confirms the number in the
                    // dialog.
                    requestCode();
                }
            });
    }

    private void requestCode() {
        // The countdown starts before the request and is not stopped on failure, so the button
        // stays disabled for the full 60 seconds either way.
        resendCountdown();
        String phone = phoneNumberEditText.getText().toString().trim();
        UserRepository repository = new UserRepository();
        repository.getSmsCode(phone, "86", 1)
            .subscribe(new Observer<ZchatResponse>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // The subscription is registered so onDestroy can cancel a request that is
                    // still pending.
                    disposables.add(d);
                }

                @Override
                public void onNext(ZchatResponse result) {
                    // A code of 0 counts as sent; any other code shows the server's message.
                    if (result.code == 0) {
                        ToastBox.s("验证码发送成功");
                    } else {
                        ToastBox.s(result.message);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    ToastBox.i(R.string.network_error);
                }

                @Override
                public void onComplete() {

                }
            });
    }

    private void resendCountdown() {
        requestAuthCodeButton.setEnabled(false);
        // interval emits 0 through 59 once a second, starting immediately, and map turns v into 60
        // - v - 1. For example, v = 0 shows 59 and v = 59 shows 0. After the 60th value the
        // completion handler re-enables the button. observeOn keeps the button updates on the main
        // thread.
        disposables.add(Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(60)
            .map(v -> 60 - v - 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                t -> {
                    requestAuthCodeButton.setText(getString(R.string.verification_code_down, t));
                    requestAuthCodeButton.setTextColor(AppUtil.getColor(R.color.black9));
                },
                e -> e.printStackTrace(),
                () -> {
                    requestAuthCodeButton.setEnabled(true);
                    requestAuthCodeButton.setText(R.string.send_verification_code);
                    requestAuthCodeButton.setTextColor(AppUtil.getColor(R.color.text_blue_color));
                })
        );
    }

    @OnClick(R.id.tvLoginType)
    void switchLoginType() {
        // Each tap toggles between 0 and 1.
        loginType = loginType == 0 ? 1 : 0;

        if (loginType == 0) {
            tvForgetPwd.setVisibility(View.INVISIBLE);
            requestAuthCodeButton.setVisibility(View.VISIBLE);
            authCodeEditText.setHint("验证码");
            // Code mode shows plain text, while password mode masks the input.
            authCodeEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Clearing the field on every switch keeps a typed code from being sent as a password,
            // and the resulting watcher call disables login.
            authCodeEditText.setText("");
            tvLoginType.setText("密码登录");
        } else {
            tvForgetPwd.setVisibility(View.VISIBLE);
            requestAuthCodeButton.setVisibility(View.GONE);
            authCodeEditText.setHint("密码");
            authCodeEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            authCodeEditText.setText("");
            tvLoginType.setText("验证码登录");
        }
    }

    @OnClick(R.id.tvRegister)
    void toRegister() {
        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
        // Register and forgot-password both use request code 1, so onActivityResult handles both
        // the same way.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.tvForgetPwd)
    void forgetPwd() {
        Intent intent = new Intent(LoginActivity.this, FindPwdActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any non-null result data fills the phone field from its
        // "phone" extra.
        if (requestCode == 1 && data != null) {
            this.phoneNumberEditText.setText(data.getStringExtra("phone"));
            // Moves the cursor to the end of the filled number.
            phoneNumberEditText.setSelection(phoneNumberEditText.getText().length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the countdown and any pending SMS callback, so neither touches views
        // after the activity is destroyed.
        disposables.dispose();
    }
}
