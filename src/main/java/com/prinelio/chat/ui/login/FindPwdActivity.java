/*
 * Drives the password-reset screen: the user types a phone number, requests an SMS code, enters
 * the code and a new password, then submits. Text watchers keep the request and Confirm buttons
 * and the two clear icons in step with the three fields. requestAuthCode asks for confirmation
 * before requestCode starts a 60-second countdown and sends the SMS request. resetPassword posts
 * the form and, on success, returns the phone number to the caller and finishes. The countdown and
 * the SMS subscription share one CompositeDisposable, which onDestroy disposes.
 */
package com.prinelio.chat.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.MaterialDialog;
import com.prinelio.chat.R;
import com.prinelio.chat.app.Config;
import com.prinelio.chat.common.net.ZchatResponse;
import com.prinelio.chat.common.net.repository.UserRepository;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.ui.dialog.SureDialog;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.tool.ToastBox;
import com.prinelio.chat.ui.ChatManagerHolder;
import com.prinelio.chat.ui.net.OKHttpHelper;
import com.prinelio.chat.ui.net.SimpleCallback;
import com.prinelio.chat.ui.net.base.StatusResult;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FindPwdActivity extends BaseActivity {

    @Bind(R.id.btnConfirm)
    Button btnConfirm;
    @Bind(R.id.phoneNumberEditText)
    EditText phoneNumberEditText;
    @Bind(R.id.authCodeEditText)
    EditText authCodeEditText;
    @Bind(R.id.etPwd)
    EditText etPwd;
    @Bind(R.id.requestAuthCodeButton)
    Button requestAuthCodeButton;
    @Bind(R.id.phone_number_clear_img)
    View mPhoneEditClearImg;
    @Bind(R.id.code_number_clear_img)
    View mCodeEditClearImg;

    /**
     * Holds the countdown and SMS-request subscriptions so onDestroy can stop both. After
     * dispose(), any later add() disposes the added subscription immediately.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int contentLayout() {
        return R.layout.act_find_pwd;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true, R.color.white);
    }

    @Override
    protected void afterViews() {


    }

    @OnTextChanged(value = R.id.phoneNumberEditText, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void inputPhoneNumber(Editable s) {
        // Only the ends are trimmed, so the request button turns on at exactly 11 characters. With
        // 10 or 12 characters it stays off, and spaces inside the number count toward the length.
        String phoneNumber = s.toString().trim();
        if (phoneNumber.length() == 11) {
            requestAuthCodeButton.setEnabled(true);
        } else {
            requestAuthCodeButton.setEnabled(false);
        }
        mPhoneEditClearImg.setVisibility(TextUtils.isEmpty(phoneNumber) ? View.GONE : View.VISIBLE);
        // Confirm needs all three fields non-empty. Each watcher repeats this check because any
        // field can change. These checks use untrimmed text, so whitespace-only input enables the
        // button; resetPassword() rejects it after trimming.
        btnConfirm.setEnabled(!TextUtils.isEmpty(phoneNumberEditText.getText()) && !TextUtils.isEmpty(authCodeEditText.getText()) && !TextUtils.isEmpty(etPwd.getText()));
    }

    @OnTextChanged(value = R.id.authCodeEditText, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void inputAuthCode(Editable s) {
        // Unlike the phone field, the code's length is taken untrimmed, so a single space still
        // shows the clear icon.
        int length = s.toString().length();
        mCodeEditClearImg.setVisibility(length > 0 ? View.VISIBLE : View.GONE);

        btnConfirm.setEnabled(!TextUtils.isEmpty(phoneNumberEditText.getText()) && !TextUtils.isEmpty(authCodeEditText.getText()) && !TextUtils.isEmpty(etPwd.getText()));
    }

    @OnTextChanged(value = R.id.etPwd, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void inputPwd(Editable s) {

        // The password field has no clear icon, so its watcher only re-evaluates Confirm.
        btnConfirm.setEnabled(!TextUtils.isEmpty(phoneNumberEditText.getText()) && !TextUtils.isEmpty(authCodeEditText.getText()) && !TextUtils.isEmpty(etPwd.getText()));
    }

    @OnClick(R.id.phone_number_clear_img)
    void clearPhoneNumber() {
        if (phoneNumberEditText != null) {
            // setText("") fires afterTextChanged, so inputPhoneNumber runs: it hides this icon and
            // disables both the request and Confirm buttons.
            phoneNumberEditText.setText("");
        }
    }

    @OnClick(R.id.code_number_clear_img)
    void clearCodeNumber() {
        if (authCodeEditText != null) {
            // Clearing fires inputAuthCode, which hides the icon and disables Confirm.
            authCodeEditText.setText("");
        }
    }

    @OnClick(R.id.btnConfirm)
    void resetPassword() {
        String phoneNumber = phoneNumberEditText.getText().toString().trim();
        String authCode = authCodeEditText.getText().toString().trim();
        String newPwd = etPwd.getText().toString().trim();

        // Catches fields that held only whitespace; it returns silently without showing a message.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(authCode) || TextUtils.isEmpty(newPwd)) {
            return;
        }

        String url = Config.APP_SERVER_HOST + "/user_login_password_reset";

        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneNumber);
        // The country code is fixed, and requestCode passes the same value to getSmsCode.
        params.put("countryCode", "86");
        params.put("merchantId", AppUtil.getMerchantId());
        params.put("code", authCode);
        params.put("password", newPwd);
        // getClientId can throw. The request is then abandoned before the progress dialog is
        // shown, so there is nothing to dismiss.
        try {
            params.put("clientId", ChatManagerHolder.gChatManager.getClientId());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "网络出错", Toast.LENGTH_SHORT).show();
            return;
        }

        // The push id is read from the "regId" preferences under key "id". It defaults to "", and
        // deviceId is sent only when a non-empty id is stored.
        String pushId = getSharedPreferences("regId", Context.MODE_PRIVATE).getString("id", "");
        if (!TextUtils.isEmpty(pushId) && pushId != null) {
            params.put("deviceId", pushId);
        }


        // The progress dialog cannot be cancelled, so it blocks the screen until a callback
        // dismisses it.
        MaterialDialog dialog = new MaterialDialog.Builder(this).progress(true, 100).cancelable(false).build();
        dialog.show();
        OKHttpHelper.post(url, params, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult result) {
                // Skips toast, dismiss and result handling if the activity is already finishing.
                if (isFinishing()) {
                    return;
                }

                ToastBox.s("密码找回成功请登录");
                dialog.dismiss();

                // Returns the trimmed phone number as the "phone" extra with RESULT_OK, for an
                // activity that started this one for a result.
                Intent intent = new Intent();
                intent.putExtra("phone", phoneNumber);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (isFinishing()) {
                    return;
                }
                Toast.makeText(FindPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.requestAuthCodeButton)
    void requestAuthCode() {
        String phoneNumber = phoneNumberEditText.getText().toString().trim();

        // Numbers shorter than 11 characters are rejected with a hint. Longer ones pass, and the
        // SMS is requested only after the user taps the sure button in the dialog.
        if (phoneNumber.length() < 11) {
            Toast.makeText(AppUtil.getApplicationContext(), R.string.input_phone_error_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        SureDialog.getInstance().showDialog(this,
                AppUtil.getString(R.string.send_verification_code_title_hint),
                getResources().getString(R.string.send_verification_code_hint, phoneNumberEditText.getText().toString().trim()),
                AppUtil.getString(R.string.sure),
                AppUtil.getColor(R.color.text_theme_color),
                new SureDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        requestCode();
                    }
                });
    }

    private void requestCode() {
        // The countdown starts before the network call, so the button stays locked for the full
        // minute whether or not the SMS request succeeds.
        resendCountdown();

        String phoneNumber = phoneNumberEditText.getText().toString().trim();

        new UserRepository().getSmsCode(phoneNumber, "86", 1).subscribe(new Observer<ZchatResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Adding d lets onDestroy cancel a request that is still in flight.
                disposables.add(d);
            }

            @Override
            public void onNext(ZchatResponse zchatResponse) {
                // Code 0 means the SMS was sent; any other code shows the server's message. Errors
                // reach onError, which shows the network error.
                if (zchatResponse.code == 0) {
                    ToastBox.s("验证码发送成功");
                } else {
                    ToastBox.s(zchatResponse.message);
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
        // interval emits 0, 1, 2, … starting at once. take(60) keeps ticks 0 to 59, and map turns
        // them into 59 down to 0, so the label shows 59 immediately and 0 after 59 seconds.
        // Completion re-enables the button and restores its text and colour. An error only prints
        // its stack trace and leaves the button disabled.
        disposables.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .map(aLong -> 60 - aLong - 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    requestAuthCodeButton.setText(getString(R.string.verification_code_down, aLong));
                    requestAuthCodeButton.setTextColor(AppUtil.getColor(R.color.black9));
                }, throwable -> throwable.printStackTrace(), () -> {
                    requestAuthCodeButton.setEnabled(true);
                    requestAuthCodeButton.setText(R.string.send_verification_code);
                    requestAuthCodeButton.setTextColor(AppUtil.getColor(R.color.text_blue_color));
                }));
    }

    @OnClick(R.id.ivBack)
    void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a running countdown and any pending SMS request, so their callbacks no
        // longer touch this activity's views.
        disposables.dispose();
    }
}
