package com.prinelio.chat.ui.login;

import static com.prinelio.chat.UserActions.click;
import static com.prinelio.chat.UserActions.toast;
import static com.prinelio.chat.UserActions.type;
import static com.prinelio.chat.UserActions.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.common.prefs.PreferenceHelper;
import com.prinelio.chat.ui.ChatManagerHolder;
import com.prinelio.chat.ui.main.MainActivity;
import standin.AccountRoutes;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Clicks "get code", confirms the number in the dialog and waits for the code the server sent. */
    public static String requestCode(Activity a, String mobile) {
        click(a, R.id.requestAuthCodeButton);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSureOk));
        TestSupport.waitFor(() -> "验证码发送成功".equals(toast()));
        return AccountRoutes.issuedCode(mobile);
    }

    /** After a log-in: the home screen opens with the "login" extra, and the issued token is stored and connected. */
    public static void assertLoggedIn(Intent next, String uid, boolean registered) {
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(registered, next.getBooleanExtra("login", !registered));
        assertEquals(uid, PreferenceHelper.getUserID());
        assertEquals(Store.get().accounts.get(uid).token, PreferenceHelper.getToken());
        assertEquals(uid, ChatManagerHolder.gChatManager.getUserId());
    }

    @Test
    public void passwordLogInStoresTokenAndOpensHome() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.phoneNumberEditText, "13800000001");
        type(a, R.id.authCodeEditText, "alice123");
        click(a, R.id.loginButton);
        assertLoggedIn(waitForStart(), "alice", false);
    }

    @Test
    public void smsCodeLogInRegistersNewPhone() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a, R.id.tvLoginType);
        type(a, R.id.phoneNumberEditText, "13900000009");
        String code = requestCode(a, "13900000009");
        type(a, R.id.authCodeEditText, code);
        click(a, R.id.loginButton);
        Intent next = waitForStart();
        Store.Account account = Store.get().accountByMobile("13900000009");
        assertNotNull(account);
        assertLoggedIn(next, account.uid, true);
    }

    @Test
    public void wrongPasswordOrCodeIsRefusedAndNothingStored() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.phoneNumberEditText, "13800000001");
        type(a, R.id.authCodeEditText, "wrong-pwd");
        click(a, R.id.loginButton);
        TestSupport.waitFor(() -> "密码错误".equals(toast()));

        click(a, R.id.tvLoginType);
        requestCode(a, "13800000001");
        type(a, R.id.authCodeEditText, "000000x");
        click(a, R.id.loginButton);
        TestSupport.waitFor(() -> "验证码错误或已过期".equals(toast()));

        assertEquals("", PreferenceHelper.getUserID());
        assertEquals(null, TestSupport.nextStarted());
        assertFalse(a.isFinishing());
    }

    @Test
    public void emptyFieldsKeepLogInOffAndShortPhoneGetsHint() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.phoneNumberEditText, "13800000001");
        assertFalse(a.findViewById(R.id.loginButton).isEnabled());
        type(a, R.id.authCodeEditText, "alice123");
        assertTrue(a.findViewById(R.id.loginButton).isEnabled());
        type(a, R.id.phoneNumberEditText, "");
        assertFalse(a.findViewById(R.id.loginButton).isEnabled());

        click(a, R.id.tvLoginType);
        click(a, R.id.requestAuthCodeButton);
        assertEquals(a.getString(R.string.input_phone_error_hint), toast());
    }
}
