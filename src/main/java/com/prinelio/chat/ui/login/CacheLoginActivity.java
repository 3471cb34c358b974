/*
 * Quick re-login screen for a phone number that has logged in before. The number and avatar path
 * arrive as intent extras. The user can request an SMS code, which starts a 60-second countdown on
 * the resend button, and can enter a code to log in. On a successful login the activity connects
 * ChatManager and stores the login cache and credentials in preferences. It registers push
 * identifiers, then starts MainActivity in a fresh task. All Rx subscriptions share one
 * CompositeDisposable that is disposed in onDestroy.
 */
package com.prinelio.chat.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.prinelio.chat.ui.GlideApp;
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

public class CacheLoginActivity extends BaseActivity {

    /**
     * Holds the SMS request subscription and the countdown, so onDestroy can stop both with one
     * call.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    @Bind(R.id.loginButton)
    Button loginButton;
    @Bind(R.id.authCodeEditText)
    EditText authCodeEditText;
    @Bind(R.id.requestAuthCodeButton)
    Button requestAuthCodeButton;
    @Bind(R.id.code_edit_line_view)
    View mCodeLineView;
    @Bind(R.id.code_number_clear_img)
    View mCodeEditClearImg;
    @Bind(R.id.login_cache_phone_txt)
    TextView mPhoneNumberTxt;
    @Bind(R.id.login_cache_head_img)
    ImageView mHeadImg;
    private Handler handler = new Handler();
    private String phoneNumber;
    private String headPath;

    @Override
    protected void beforeViews() {
        transparentStatusBar(false);
        // Extras are read before the views exist; afterViews decides whether the screen can be
        // shown.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        headPath = getIntent().getStringExtra("headPath");
    }

    @Override
    protected void afterViews() {
        if (phoneNumber == null) {
            finish();
            return;
        }
        // Login stays disabled until inputAuthCode sees at least one character.
        loginButton.setEnabled(false);
        mPhoneNumberTxt.setText(phoneNumber);
        // Falls back to the default header image while loading and if headPath fails to load.
        GlideApp.with(this)
                .load(headPath)
                .placeholder(R.mipmap.default_header)
                .error(R.mipmap.default_header)
                .into(mHeadImg);
    }

    @OnTextChanged(value = R.id.authCodeEditText, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void inputAuthCode(Editable editable) {
        // The login button and the clear icon both follow whether the field is empty. Typing
        // enables and shows them; clearing disables and hides them.
        loginButton.setEnabled(editable.toString().length() > 0);
        //输入新的信息设置可以显示清除图标出来
        mCodeEditClearImg.setVisibility(editable.toString().length() > 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.code_number_clear_img)
    void clearCodeNumber() {
        if (null != authCodeEditText) {
            // Setting empty text fires inputAuthCode, which disables login and hides this icon
            // again.
            authCodeEditText.setText("");
        }
    }

    @OnClick(R.id.cache_login_change_account_txt)
    void changeAccount() {
        // Opens the full login screen and closes this one, so back does not return here.
        Intent it = new Intent(this,LoginActivity.class);
        startActivity(it);
        finish();
    }

    @OnClick(R.id.loginButton)
    void login() {
        String authCode = authCodeEditText.getText().toString().trim();

        String url = Config.APP_SERVER_HOST + "/login_pwd";
        Map<String,String> params = new HashMap<>();
        // The typed code is sent under the "password" key together with the cached mobile number.
        params.put("password", authCode);
        params.put("mobile",phoneNumber);
        // The country code is fixed at "86" here and also in the SMS request.
        params.put("countryCode","86");
        params.put("merchantId", AppUtil.getMerchantId());
        try {
            // If the client id cannot be read, login aborts with a toast before any dialog is
            // shown or request sent.
            params.put("clientId",ChatManagerHolder.gChatManager.getClientId());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(CacheLoginActivity.this, "网络出来问题了。。。" , Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferences sharedPref = getSharedPreferences("regId", Context.MODE_PRIVATE);
        // Reads the id saved in the "regId" preferences. It is sent as deviceId only when
        // non-empty, and the same id is registered with ChatManager after login.
        String id = sharedPref.getString("id", "");
        if (!TextUtils.isEmpty(id) && null!=id) {
            params.put("deviceId", id);
        }
        MaterialDialog dialog = new MaterialDialog.Builder(CacheLoginActivity.this)
                .content("登录中...")
                .progress(true, 100)
                .cancelable(false).build();
        dialog.show();
        OKHttpHelper.post(url, params, new SimpleCallback<LoginResult>() {

            @Override
            public void onUiSuccess(final LoginResult loginResult) {

                // If the activity is already finishing, the callback returns without touching the
                // dialog or starting MainActivity.
                if (CacheLoginActivity.this.isFinishing()) {
                    return;
                }
                dialog.dismiss();
                // Connects the chat SDK with the returned user id and token before any ChatManager
                // lookups that depend on that user.
                ChatManagerHolder.gChatManager.connect(loginResult.getUserId(), loginResult.getToken());
                // Stores the phone number and the portrait from ChatManager's user info so a later
                // visit to this screen can show them.
                PreferenceHelper.setLoginCache(phoneNumber, ChatManager.Instance().getUserInfo(loginResult.getUserId(), false).portrait);
                SharedPreferences sharedPref = CacheLoginActivity.this.getSharedPreferences("regId", Context.MODE_PRIVATE);
                String id = sharedPref.getString("id", "");
                if (!TextUtils.isEmpty(id) && null!=id) {
                    ChatManager.Instance().setDeviceToken(id, ChatManager.PushType.MeiZu);
                }
                JpushUtils.getInstance(CacheLoginActivity.this).setJPushAlias(loginResult.getUserId());//设置别名 id
                MyApplication instance = MyApplication.getInstance();
                // commit writes synchronously, so id, token and password flag are on disk before
                // loadUserInfo runs and MainActivity starts.
                instance.getSharedPreferences("login", MODE_PRIVATE).edit()
                        .putString("id", loginResult.getUserId())
                        .putString("token", loginResult.getToken())
                        .putInt("isPassword", loginResult.getHavePwd())
                        .commit();
                //加载新的userInfo
                instance.loadUserInfo();
                Intent intent = new Intent(CacheLoginActivity.this, MainActivity.class);
                intent.putExtra("login", loginResult.isRegister());
                // NEW_TASK with CLEAR_TASK removes this screen and any earlier ones from the back
                // stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (CacheLoginActivity.this.isFinishing()) {
                    return;
                }
                // On failure the server message is shown and the user stays here with the entered
                // code.
                Toast.makeText(CacheLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

    }

    @OnClick(R.id.requestAuthCodeButton)
    void requestAuthCode() {
        // Asks for confirmation with the phone number in the message; the code is requested only
        // when the user taps sure.
        SureDialog.getInstance().showDialog(this, AppUtil.getString(R.string.send_verification_code_title_hint),
                getResources().getString(R.string.send_verification_code_hint,phoneNumber),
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
        // The countdown starts before the request is made, so the button is disabled at once even
        // if the request later fails.
        resendCountdown();
        UserRepository userRepository = new UserRepository();
        userRepository.getSmsCode(phoneNumber, "86", 1)
                .subscribe(new Observer<ZchatResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added to the shared container so the pending request is disposed if the
                        // activity is destroyed.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ZchatResponse response) {
                        // Code 0 is treated as sent; any other code shows the server's message.
                        if (response.code == 0) {
                            ToastBox.s("验证码发送成功");
                        }else{
                            ToastBox.s(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged and shown as a network error. The countdown keeps
                        // running.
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
        // interval emits 0 to 59 once a second starting immediately, and the map turns each value
        // into 60 - n - 1. The label therefore shows 59 at once, then 58, and so on down to 0 at
        // about 59 seconds. Completion then resets the button.
        disposables.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .map(aLong -> 60 - aLong - 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    requestAuthCodeButton.setText(getString(R.string.verification_code_down,aLong));
                    requestAuthCodeButton.setTextColor(AppUtil.getColor(R.color.black9));
                }, throwable -> {
                    throwable.printStackTrace();
                }, () -> {
                    // Runs only after all 60 ticks. It re-enables the button and restores its
                    // original text and color.
                    requestAuthCodeButton.setEnabled(true);
                    requestAuthCodeButton.setText(R.string.send_verification_code);
                    requestAuthCodeButton.setTextColor(AppUtil.getColor(R.color.text_blue_color));
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the countdown and any pending SMS callback, so neither touches the views
        // after the activity is destroyed.
        disposables.dispose();
    }

    @Override
    protected int contentLayout() {
        return R.layout.login_activity_cache;
    }
}
