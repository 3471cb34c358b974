/*
 * Registration screen: the user enters a phone number, an SMS verification code and a password,
 * then submits them as a form post to the app server. Text watchers enable the register and
 * send-code buttons from the current inputs, a confirmation dialog comes before the SMS request,
 * and a 60-tick countdown locks the send-code button afterwards. On success the activity returns
 * the phone number as its result and finishes; the countdown and SMS subscriptions share a
 * CompositeDisposable that onDestroy disposes.
 */
package com.prinelio.chat.ui.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.prinelio.chat.ui.browser.WebActivity;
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

public class RegisterActivity extends BaseActivity {

    @Bind(R.id.registerButton)
    Button registerButton;
    @Bind(R.id.phoneNumberEditText)
    EditText phoneNumberEditText;
    @Bind(R.id.authCodeEditText)
    EditText authCodeEditText;
    @Bind(R.id.etPwd)
    EditText etPwd;
    @Bind(R.id.requestAuthCodeButton)
    Button requestAuthCodeButton;
    @Bind(R.id.checkbox)
    CheckBox checkbox;
    @Bind(R.id.phone_number_clear_img)
    View mPhoneEditClearImg;
    @Bind(R.id.code_number_clear_img)
    View mCodeEditClearImg;

    /**
     * Holds the countdown and SMS request subscriptions so onDestroy can cancel both; once
     * disposed, anything added later is disposed immediately.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @OnTextChanged(value = R.id.phoneNumberEditText, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void inputPhoneNumber(Editable editable) {
        // The trimmed length decides the send-code button: exactly 11 characters enables it, so 10
        // or 12 leave it disabled.
        String phone = editable.toString().trim();
        if (phone.length() == 11) {
            requestAuthCodeButton.setEnabled(true);
        } else {
            requestAuthCodeButton.setEnabled(false);
        }
        mPhoneEditClearImg.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        // The register button checks the untrimmed texts, so spaces alone count as filled;
        // register trims again and silently returns in that case. The same check runs from all
        // three watchers so an edit to any field updates it.
        registerButton.setEnabled(!TextUtils.isEmpty(phoneNumberEditText.getText()) && !TextUtils.isEmpty(authCodeEditText.getText()) && !TextUtils.isEmpty(etPwd.getText()));
    }

    @OnTextChanged(value = R.id.authCodeEditText, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void inputAuthCode(Editable editable) {
        // Unlike the phone field, this icon checks the raw length, so a single space shows it.
        mCodeEditClearImg.setVisibility(editable.toString().length() > 0 ? View.VISIBLE : View.GONE);
        registerButton.setEnabled(!TextUtils.isEmpty(phoneNumberEditText.getText()) && !TextUtils.isEmpty(authCodeEditText.getText()) && !TextUtils.isEmpty(etPwd.getText()));
    }

    @OnTextChanged(value = R.id.etPwd, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void inputPwd(Editable editable) {
        registerButton.setEnabled(!TextUtils.isEmpty(phoneNumberEditText.getText()) && !TextUtils.isEmpty(authCodeEditText.getText()) && !TextUtils.isEmpty(etPwd.getText()));
    }

    @OnClick(R.id.phone_number_clear_img)
    void clearPhoneNumber() {
        // Setting empty text fires the phone watcher, which hides this icon and disables both
        // buttons.
        if (phoneNumberEditText != null) {
            phoneNumberEditText.setText("");
        }
    }

    @OnClick(R.id.code_number_clear_img)
    void clearCodeNumber() {
        if (authCodeEditText != null) {
            authCodeEditText.setText("");
        }
    }

    @OnClick(R.id.registerButton)
    void register() {
        String phone = phoneNumberEditText.getText().toString().trim();
        String code = authCodeEditText.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
            return;
        }

        String url = Config.APP_SERVER_HOST + "/register";

        Map<String, String> data = new HashMap<>();
        data.put("mobile", phone);
        // The country code is fixed and matches the value sent with the SMS request.
        data.put("countryCode", "86");
        data.put("merchantId",AppUtil.getMerchantId());
        data.put("code", code);
        data.put("password", pwd);
        // isAgree is sent as "1" or "0" from the checkbox; an unchecked box does not block
        // registration.
        data.put("isAgree", checkbox.isChecked() ? "1" : "0");
        try {
            // Any failure reading the client id aborts registration before the dialog appears,
            // with a network error toast.
            data.put("clientId", ChatManagerHolder.gChatManager.getClientId());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "网络出错", Toast.LENGTH_SHORT).show();
            return;
        }
        // The device id comes from the "regId" preferences and is sent only when non-empty; with
        // the empty default the field is left out entirely.
        String deviceId = getSharedPreferences("regId", MODE_PRIVATE).getString("id", "");
        if (!TextUtils.isEmpty(deviceId) && deviceId != null) {
            data.put("deviceId", deviceId);
        }

        // Non-cancelable indeterminate progress dialog, dismissed in either callback unless the
        // activity is already finishing.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
            .content("注册中...")
            .progress(true, 100)
            .cancelable(false)
            .build();
        dialog.show();
        OKHttpHelper.post(url, data, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult statusResult) {
                // When the activity is already finishing, the callback does nothing, so no toast,
                // dismissal or result happens.
                if (isFinishing()) {
                    return;
                }
                ToastBox.s("注册成功请登录");
                dialog.dismiss();
                Intent intent = new Intent();
                // The trimmed phone number is returned to the caller together with RESULT_OK.
                intent.putExtra("phone", phone);
                setResult(RESULT_OK, intent);
                RegisterActivity.this.finish();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (isFinishing()) {
                    return;
                }
                // The failure message is shown as given; the fields keep their values so the user
                // can submit again.
                Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.requestAuthCodeButton)
    void requestAuthCode() {
        // Only numbers shorter than 11 characters are rejected here, with a toast; the SMS is sent
        // only after the user confirms the dialog below.
        if (phoneNumberEditText.getText().toString().trim().length() < 11) {
            Toast.makeText(AppUtil.getApplicationContext(), R.string.input_phone_error_hint,
                Toast.LENGTH_SHORT).show();
            return;
        }
        SureDialog.getInstance()
            .showDialog(this, AppUtil.getString(R.string.send_verification_code_title_hint),
                getResources().getString(R.string.send_verification_code_hint,
                    phoneNumberEditText.getText().toString().trim()),
                AppUtil.getString(R.string.sure),
                AppUtil.getColor(R.color.text_theme_color), new SureDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        requestCode();
                    }
                });
    }

    private void requestCode() {
        // The countdown starts before the request, so the button stays locked for the full period
        // even if sending fails. Errors are printed and shown as a network error.
        resendCountdown();

        String phone = phoneNumberEditText.getText().toString().trim();
        UserRepository userRepository = new UserRepository();
        // The subscription goes into disposables on subscribe, so leaving the screen cancels a
        // pending request; a nonzero response code shows the response message instead of the
        // success toast.
        userRepository.getSmsCode(phone, "86", 1).subscribe(new Observer<ZchatResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(ZchatResponse response) {
                if (response.code == 0) {
                    ToastBox.s("验证码发送成功");
                } else {
                    ToastBox.s(response.message);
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
        // interval emits 0, 1, 2 ... starting at once, take(60) stops after 60 ticks, and the map
        // turns tick i into 59 - i, so the label counts 59 down to 0 over about a minute before
        // completing.
        disposables.add(Observable.interval(0, 1, TimeUnit.SECONDS).take(60).map(i -> 60 - i - 1).subscribeOn(
            Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(i -> {
            // Each tick writes the remaining seconds into the formatted label and greys the text.
            requestAuthCodeButton.setText(getString(R.string.verification_code_down, i));
            requestAuthCodeButton.setTextColor(AppUtil.getColor(R.color.black9));
        }, e -> {
            e.printStackTrace();
        }, () -> {
            // Completion restores the enabled state, the original label and the blue text; if the
            // subscription is disposed first, this never runs.
            requestAuthCodeButton.setEnabled(true);
            requestAuthCodeButton.setText(R.string.send_verification_code);
            requestAuthCodeButton.setTextColor(AppUtil.getColor(R.color.text_blue_color));
        }));
    }

    @Override
    protected int contentLayout() {
        return R.layout.act_register;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true, R.color.white);
    }

    @Override
    protected void afterViews() {
    }


    @OnClick(R.id.ivBack)
    void back() {
        finish();
    }

    @OnClick(R.id.aggrement0)
    void aggrement0() {
        // Both agreement links open the page address taken from Config in WebActivity.
        WebActivity.startWeb(this, Config.USER_USE_AGREEMENT);
    }

    @OnClick(R.id.aggrement1)
    void aggrement1() {
        WebActivity.startWeb(this, Config.PRIVATE_AGREEMENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the countdown ticks and any SMS callback, so neither touches this
        // activity's views after it is destroyed.
        disposables.dispose();
    }

}
