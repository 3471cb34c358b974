package com.prinelio.chat.ui.login;

import static com.prinelio.chat.UserActions.click;
import static com.prinelio.chat.ui.login.LoginActivityTest.requestCode;
import static com.prinelio.chat.UserActions.toast;
import static com.prinelio.chat.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.UserActions;
import com.prinelio.chat.ui.browser.WebActivity;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /** Opens the screen that the log-in screen's link starts for a result, and hands its result back. */
    private static Activity openForResult(LoginActivity login, int linkId) {
        click(login, linkId);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        return TestSupport.launch(started.intent);
    }

    private static void returnResult(LoginActivity login, Activity screen) {
        TestSupport.waitFor(screen::isFinishing);
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        shadowOf(login).receiveResult(new Intent(login, screen.getClass()), shadow.getResultCode(), shadow.getResultIntent());
    }

    private static void logInWithPassword(LoginActivity login, String password) {
        type(login, R.id.authCodeEditText, password);
        click(login, R.id.loginButton);
    }

    @Test
    public void registerThenLogInWithTheNewPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity register = openForResult(login, R.id.tvRegister);
        assertEquals(RegisterActivity.class, register.getClass());

        click(register, R.id.aggrement0);
        Intent web = TestSupport.nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = TestSupport.launch(web);
        assertEquals(web.getStringExtra("Url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        type(register, R.id.phoneNumberEditText, "13900000001");
        String code = requestCode(register, "13900000001");
        type(register, R.id.authCodeEditText, code);
        type(register, R.id.etPwd, "newuser1");
        click(register, R.id.registerButton);
        returnResult(login, register);
        assertEquals("注册成功请登录", toast());
        assertEquals("newuser1", Store.get().accountByMobile("13900000001").password);

        assertEquals("13900000001", ((EditText) login.findViewById(R.id.phoneNumberEditText)).getText().toString());
        logInWithPassword(login, "newuser1");
        LoginActivityTest.assertLoggedIn(UserActions.waitForStart(), Store.get().accountByMobile("13900000001").uid, false);
    }

    @Test
    public void registeredPhoneOrWrongCodeIsRefused() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.phoneNumberEditText, "13800000002");
        String code = requestCode(register, "13800000002");
        type(register, R.id.authCodeEditText, code);
        type(register, R.id.etPwd, "another1");
        click(register, R.id.registerButton);
        TestSupport.waitFor(() -> "该手机号已注册".equals(toast()));

        type(register, R.id.phoneNumberEditText, "13900000002");
        type(register, R.id.authCodeEditText, "123");
        click(register, R.id.registerButton);
        TestSupport.waitFor(() -> "验证码错误或已过期".equals(toast()));
        assertNull(Store.get().accountByMobile("13900000002"));
    }

    @Test
    public void findPasswordThenOnlyTheNewOneLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity find = openForResult(login, R.id.tvForgetPwd);
        assertEquals(FindPwdActivity.class, find.getClass());
        type(find, R.id.phoneNumberEditText, "13800000001");
        String code = requestCode(find, "13800000001");
        type(find, R.id.authCodeEditText, code);
        type(find, R.id.etPwd, "alice456");
        click(find, R.id.btnConfirm);
        returnResult(login, find);
        assertEquals("密码找回成功请登录", toast());

        logInWithPassword(login, "alice123");
        TestSupport.waitFor(() -> "密码错误".equals(toast()));
        logInWithPassword(login, "alice456");
        LoginActivityTest.assertLoggedIn(UserActions.waitForStart(), "alice", false);
    }

    @Test
    public void quickLogInWithPasswordAndSwitchToLogIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CacheLoginActivity.class)
                .putExtra("phoneNumber", "13800000002").putExtra("headPath", "");
        CacheLoginActivity quick = TestSupport.launch(intent);
        assertTrue(TestSupport.screenText(quick.findViewById(android.R.id.content)).contains("13800000002"));
        type(quick, R.id.authCodeEditText, "bob12345");
        click(quick, R.id.loginButton);
        LoginActivityTest.assertLoggedIn(UserActions.waitForStart(), "bob", false);

        quick = TestSupport.launch(intent);
        type(quick, R.id.authCodeEditText, "bob-wrong");
        click(quick, R.id.loginButton);
        TestSupport.waitFor(() -> "密码错误".equals(toast()));
        click(quick, R.id.cache_login_change_account_txt);
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(quick.isFinishing());
    }
}
