/*
 * Confirms a desktop login by posting the token from the launching intent to the app server's
 * confirm endpoint. The confirm button is disabled while the request runs, so a second tap cannot
 * send it twice. Success closes the screen; failure re-enables the button so the user can try
 * again.
 */
package com.prinelio.chat.ui.main;

import com.prinelio.chat.R;
import com.prinelio.chat.app.Config;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.tool.ToastBox;
import com.prinelio.chat.ui.net.OKHttpHelper;
import com.prinelio.chat.ui.net.SimpleCallback;

import java.util.Collections;

/**
 * 电脑端登录确认（扫描电脑上的二维码，"token" 为其会话）：确认后电脑端即以本账号登录
 */
public class PCLoginActivity extends BaseActivity {
    private String token;

    @Override
    protected int contentLayout() {
        return R.layout.activity_pc_login;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        // Read before the views are built, with no check for null.
        token = getIntent().getStringExtra("token");
    }

    @Override
    protected void afterViews() {
        findViewById(R.id.pcLoginCancelTextView).setOnClickListener(v -> finish());
        findViewById(R.id.pcLoginConfirmButton).setOnClickListener(v -> {
            v.setEnabled(false);
            // The body is a single "token" field, and the response body is not used.
            OKHttpHelper.post(Config.APP_SERVER_HOST + "/pc_login/confirm", Collections.singletonMap("token", token), new SimpleCallback<Object>() {
                @Override
                public void onUiSuccess(Object o) {
                    ToastBox.i(R.string.pc_login_success);
                    finish();
                }

                @Override
                public void onUiFailure(int code, String msg) {
                    v.setEnabled(true);
                    // Every failure, whatever its code or message, is shown as the expired
                    // message.
                    ToastBox.i(R.string.pc_login_expired);
                }
            });
        });
    }
}
