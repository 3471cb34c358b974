/*
 * Picks the first real screen from saved preferences, checked in this order: a saved user id and
 * token, then a saved phone number, then nothing. It starts exactly one next screen and finishes
 * itself, so back does not return here.
 */
package com.prinelio.chat.ui.main;

import android.content.Intent;
import android.text.TextUtils;

import com.prinelio.chat.R;
import com.prinelio.chat.common.prefs.PreferenceHelper;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.ui.ChatManagerHolder;
import com.prinelio.chat.ui.login.CacheLoginActivity;
import com.prinelio.chat.ui.login.LoginActivity;

/**
 * 启动页：有保存的登录信息时连接 IM 并进入主页；否则有上次登录的手机号时进入快捷登录页，再否则进入登录页
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void beforeViews() {
        transparentStatusBar(true, R.color.white);
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void afterViews() {
        String id = PreferenceHelper.getUserID();
        String token = PreferenceHelper.getToken();
        String phoneNumber = PreferenceHelper.getPhoneNumber();
        Intent intent;
        // Both id and token must be non-empty. Having only one of them falls through to the phone
        // check.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)) {
            // The IM connection is requested before MainActivity starts, and its result is not
            // awaited here.
            ChatManagerHolder.gChatManager.connect(id, token);
            intent = new Intent(this, MainActivity.class);
        } else if (!TextUtils.isEmpty(phoneNumber)) {
            // The saved head path is passed along with the phone number.
            intent = new Intent(this, CacheLoginActivity.class).putExtra("phoneNumber", phoneNumber)
                    .putExtra("headPath", PreferenceHelper.getHeadPath());
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
