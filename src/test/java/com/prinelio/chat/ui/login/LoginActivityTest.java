/*
 * Robolectric tests cover log-in by password and by SMS code, registration, password recovery and
 * quick re-login after log-out, using the accounts held in Store and the codes that AccountRoutes
 * issues. requestCode confirms the number dialog, waits for the success toast and returns the code
 * AccountRoutes issued, which the test then types in. assertLoggedIn checks that the MainActivity
 * Intent, PreferenceHelper's user and token and the chat manager's user id all agree. The register
 * and find-password screens are started for a result: openForResult launches them by hand, and
 * returnResult passes their result back into the log-in screen with receiveResult. Going by the
 * tests, alice's number is 13800000001 with password alice123, and bob's is 13800000002 with
 * password bob12345.
 */
package com.prinelio.chat.ui.login;

import static com.prinelio.chat.TestSupport.click;
import static com.prinelio.chat.TestSupport.toast;
import static com.prinelio.chat.TestSupport.type;
import static com.prinelio.chat.TestSupport.waitForStart;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.app.Config;
import com.prinelio.chat.common.prefs.PreferenceHelper;
import com.prinelio.chat.ui.ChatManagerHolder;
import com.prinelio.chat.ui.browser.WebActivity;
import com.prinelio.chat.ui.main.MainActivity;
import com.prinelio.chat.ui.setting.SettingActivity;
import standin.AccountRoutes;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Clicks "get code", confirms the number in the dialog and waits for the code the server sent. */
    static String requestCode(Activity a, String mobile) {
        click(a, R.id.requestAuthCodeButton);
        // The code is only requested after the number is confirmed in the dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSureOk));
        TestSupport.waitFor(() -> "验证码发送成功".equals(toast()));
        // The code is read from AccountRoutes, not from the screen.
        return AccountRoutes.issuedCode(mobile);
    }

    /** After a log-in: the home screen opens with the "login" extra, and the issued token is stored and connected. */
    static void assertLoggedIn(Intent next, String uid, boolean registered) {
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default is the opposite of registered, so this passes only when the "login" extra is
        // present and equal to registered.
        assertEquals(registered, next.getBooleanExtra("login", !registered));
        assertEquals(uid, PreferenceHelper.getUserID());
        // The stored token must be the one held on the Store account for uid.
        assertEquals(Store.get().accounts.get(uid).token, PreferenceHelper.getToken());
        assertEquals(uid, ChatManagerHolder.gChatManager.getUserId());
    }

    @Test
    public void passwordLogInStoresTokenAndOpensHome() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.phoneNumberEditText, "13800000001");
        // In the starting password mode, authCodeEditText holds the password.
        type(a, R.id.authCodeEditText, "alice123");
        click(a, R.id.loginButton);
        assertLoggedIn(waitForStart(), "alice", false);
    }

    @Test
    public void smsCodeLogInRegistersNewPhone() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // tvLoginType switches to SMS-code mode, where the code field and the get-code button are
        // used.
        click(a, R.id.tvLoginType);
        type(a, R.id.phoneNumberEditText, "13900000009");
        type(a, R.id.authCodeEditText, requestCode(a, "13900000009"));
        click(a, R.id.loginButton);
        Intent next = waitForStart();
        // The new number has an account once log-in succeeds, and its uid is looked up from that
        // account; registered is true here.
        assertLoggedIn(next, Store.get().accountByMobile("13900000009").uid, true);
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
        // The code is typed after requesting a real one, so the refusal comes from the mismatch
        // and not from a missing code.
        type(a, R.id.authCodeEditText, "000000x");
        click(a, R.id.loginButton);
        TestSupport.waitFor(() -> "验证码错误或已过期".equals(toast()));

        // Nothing is stored after both failures: the user id is empty, no screen was started, and
        // the log-in screen is still open.
        assertEquals("", PreferenceHelper.getUserID());
        assertEquals(null, TestSupport.nextStarted());
        assertFalse(a.isFinishing());
    }

    @Test
    public void emptyFieldsKeepLogInOffAndShortPhoneGetsHint() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.phoneNumberEditText, "13800000001");
        // A phone number alone leaves log-in disabled; it needs both fields filled, and clearing
        // either disables it again.
        assertFalse(a.findViewById(R.id.loginButton).isEnabled());
        type(a, R.id.authCodeEditText, "alice123");
        assertTrue(a.findViewById(R.id.loginButton).isEnabled());
        type(a, R.id.phoneNumberEditText, "");
        assertFalse(a.findViewById(R.id.loginButton).isEnabled());

        click(a, R.id.tvLoginType);
        // The phone field was emptied above, so requesting a code only shows the input hint toast.
        click(a, R.id.requestAuthCodeButton);
        assertEquals(a.getString(R.string.input_phone_error_hint), toast());
    }

    /** Opens the screen that the log-in screen's link starts for a result, and hands its result back. */
    private static Activity openForResult(LoginActivity login, int linkId) {
        click(login, linkId);
        // the start is listed for the application too; taken off there, a later log-in's start is the next one
        TestSupport.nextStarted();
        // The start that is taken for a result is read from the log-in screen's own shadow.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        return TestSupport.launch(started.intent);
    }

    private static void returnResult(LoginActivity login, Activity screen) {
        TestSupport.waitFor(screen::isFinishing);
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // receiveResult hands the result code and data to the log-in screen, as the framework
        // would when the screen finishes.
        shadowOf(login).receiveResult(new Intent(login, screen.getClass()), shadow.getResultCode(), shadow.getResultIntent());
    }

    private static void logInWithPassword(LoginActivity login, String password) {
        type(login, R.id.authCodeEditText, password);
        click(login, R.id.loginButton);
    }

    @Test
    public void registerThenLogInWithTheNewPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity register = openForResult(login, R.id.tvRegister);
        assertEquals(RegisterActivity.class, register.getClass());

        // The agreement link starts a WebActivity that loads Config.USER_USE_AGREEMENT. The test
        // then fetches that URL itself, so the URL must be served while the test runs.
        click(register, R.id.aggrement0);
        Intent web = TestSupport.nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebView page = TestSupport.launch(web).findViewById(R.id.webview);
        assertEquals(Config.USER_USE_AGREEMENT, shadowOf(page).getLastLoadedUrl());
        try (InputStream in = new URL(Config.USER_USE_AGREEMENT).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>用户协议</h1>"));
        }

        type(register, R.id.phoneNumberEditText, "13900000001");
        type(register, R.id.authCodeEditText, requestCode(register, "13900000001"));
        type(register, R.id.etPwd, "newuser1");
        click(register, R.id.registerButton);
        returnResult(login, register);
        assertEquals("注册成功请登录", toast());
        assertEquals("newuser1", Store.get().accountByMobile("13900000001").password);

        // After registration the log-in screen's phone field holds the new number.
        assertEquals("13900000001", ((EditText) login.findViewById(R.id.phoneNumberEditText)).getText().toString());
        logInWithPassword(login, "newuser1");
        assertLoggedIn(waitForStart(), Store.get().accountByMobile("13900000001").uid, false);
    }

    @Test
    public void registeredPhoneIsRefused() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.phoneNumberEditText, "13800000002");
        type(register, R.id.authCodeEditText, requestCode(register, "13800000002"));
        type(register, R.id.etPwd, "another1");
        click(register, R.id.registerButton);
        TestSupport.waitFor(() -> "该手机号已注册".equals(toast()));
        // The refused registration leaves bob's password unchanged.
        assertEquals("bob12345", Store.get().accounts.get("bob").password);
    }

    @Test
    public void findPasswordThenOnlyTheNewOneLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity find = openForResult(login, R.id.tvForgetPwd);
        assertEquals(FindPwdActivity.class, find.getClass());
        type(find, R.id.phoneNumberEditText, "13800000001");
        type(find, R.id.authCodeEditText, requestCode(find, "13800000001"));
        type(find, R.id.etPwd, "alice456");
        click(find, R.id.btnConfirm);
        returnResult(login, find);
        assertEquals("密码找回成功请登录", toast());

        // After recovery the old password is refused and only the new one logs in.
        logInWithPassword(login, "alice123");
        TestSupport.waitFor(() -> "密码错误".equals(toast()));
        logInWithPassword(login, "alice456");
        assertLoggedIn(waitForStart(), "alice", false);
    }

    @Test
    public void afterLogOutTheStartOffersQuickLogInWhichTakesACodeFromItsButton() {
        String portrait = "http://127.0.0.1/files/bob.png";
        // The portrait is set before bob logs in, and the quick log-in Intent later carries it as
        // headPath.
        Store.get().users.get("bob").portrait = portrait;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phoneNumberEditText, "13800000002");
        logInWithPassword(login, "bob12345");
        waitForStart();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Logging out needs the confirm dialog. The screen it starts is launched so that its own
        // next start, the quick log-in screen, is queued.
        click(settings, R.id.exitOptionItemView);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSureOk));
        TestSupport.launch(TestSupport.nextStarted());

        Intent next = TestSupport.nextStarted();
        assertEquals(CacheLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(portrait, next.getStringExtra("headPath"));
        CacheLoginActivity quick = TestSupport.launch(next);
        assertTrue(TestSupport.screenText(quick.findViewById(android.R.id.content)).contains("13800000002"));
        type(quick, R.id.authCodeEditText, requestCode(quick, "13800000002"));
        click(quick, R.id.loginButton);
        assertLoggedIn(waitForStart(), "bob", false);
        // The issued code is cleared once it has been used to log in.
        assertNull(AccountRoutes.issuedCode("13800000002"));
    }

    @Test
    public void quickLogInWithPasswordAndSwitchToLogIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CacheLoginActivity.class)
                .putExtra("phoneNumber", "13800000002").putExtra("headPath", "");
        CacheLoginActivity quick = TestSupport.launch(intent);
        assertTrue(TestSupport.screenText(quick.findViewById(android.R.id.content)).contains("13800000002"));
        type(quick, R.id.authCodeEditText, "bob12345");
        click(quick, R.id.loginButton);
        Intent home = waitForStart();
        assertLoggedIn(home, "bob", false);
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Both NEW_TASK and CLEAR_TASK must be set on the home Intent.
        assertEquals(newTask, home.getFlags() & newTask);

        // The same Intent is reused for a second quick log-in screen.
        quick = TestSupport.launch(intent);
        type(quick, R.id.authCodeEditText, "bob-wrong");
        click(quick, R.id.loginButton);
        TestSupport.waitFor(() -> "密码错误".equals(toast()));
        // Switching account starts LoginActivity and finishes the quick log-in screen.
        click(quick, R.id.cache_login_change_account_txt);
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(quick.isFinishing());
    }
}
