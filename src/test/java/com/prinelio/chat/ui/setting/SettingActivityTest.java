/*
 * Covers the settings screen and the screens it opens: option navigation, cache clearing, logout,
 * update checks and downloads, new message switches, chat text size, feedback, about, and password
 * change. Most tests enter through openSettings, which logs alice in and follows the me page of
 * MainActivity. Dialogs are read through ShadowDialog.getLatestDialog and confirmed through sure.
 * Server answers come from SettingRoutes and Store, which tests change to pick a case or read back
 * to check a result.
 */
package com.prinelio.chat.ui.setting;

import static com.prinelio.chat.TestSupport.click;
import static com.prinelio.chat.TestSupport.row;
import static com.prinelio.chat.TestSupport.toast;
import static com.prinelio.chat.TestSupport.type;
import static com.prinelio.chat.TestSupport.waitForStart;
import static com.prinelio.chat.ui.conversation.ConversationActivityTest.says;
import static com.prinelio.chat.ui.conversation.ConversationActivityTest.single;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;
import cn.wildfirechat.message.TextMessageContent;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.app.Config;
import com.prinelio.chat.common.prefs.PreferenceHelper;
import com.prinelio.chat.common.widget.customview.OptionItemView;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.tool.CacheUtil;
import com.prinelio.chat.ui.ChatManagerHolder;
import com.prinelio.chat.ui.conversation.ConversationActivityTest;
import com.prinelio.chat.ui.login.LoginActivity;
import com.prinelio.chat.ui.main.MainActivity;
import com.prinelio.chat.ui.main.SplashActivity;
import standin.SettingRoutes;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Logs alice in and opens settings from the home screen's "me" page. */
    private static SettingActivity openSettings() {
        TestSupport.loginAs("alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.meTab);
        click(main, R.id.settingEntry);
        // The settings entry only starts an intent; launching it here creates the screen.
        return TestSupport.launch(TestSupport.nextStarted());
    }

    /**
     * Confirms whichever dialog was shown last, so a confirming dialog must already be open.
     */
    private static void sure() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSureOk));
    }

    @Test
    public void optionsOpenTheirScreensAndHelpShowsTheHelpCentre() {
        SettingActivity s = openSettings();
        assertEquals("V1.0.0", ((OptionItemView) s.findViewById(R.id.aboutOptionItemView)).getRightText());
        // The two arrays are paired by index: each option must start the screen at the same
        // position.
        int[] options = {R.id.newMsgNotifyOptionItemView, R.id.setChatTextSize, R.id.ticklingOptionItemView, R.id.aboutOptionItemView};
        Class<?>[] screens = {NewMessageSettingActivity.class, SetTextSizeActivity.class, TicklingActivity.class, AboutActivity.class};
        for (int i = 0; i < options.length; i++) {
            click(s, options[i]);
            assertEquals(screens[i].getName(), TestSupport.nextStarted().getComponent().getClassName());
        }
        click(s, R.id.loginPassword);
        Intent pwd = TestSupport.nextStarted();
        assertEquals(LoginPwdActivity.class.getName(), pwd.getComponent().getClassName());
        // The password screen receives alice's phone number as its phone extra.
        assertEquals("13800000001", pwd.getStringExtra("phone"));

        click(s, R.id.helperOptionItemView);
        Intent help = TestSupport.nextStarted();
        // The help option passes the help centre address as Url, and the launched page must load
        // exactly that address in its WebView.
        assertEquals(AppUtil.getHelpCenterAddress(), help.getStringExtra("Url"));
        WebView page = TestSupport.launch(help).findViewById(R.id.webview);
        assertEquals(AppUtil.getHelpCenterAddress(), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void clearCacheEmptiesTheCacheDirsAndSaysSo() throws Exception {
        SettingActivity s = openSettings();
        // One file goes in the photo save dir and one in the app cache; both must be gone after
        // clearing.
        File photo = new File(Config.PHOTO_SAVE_DIR, "p.jpg");
        File cached = new File(s.getCacheDir(), "c.tmp");
        assertTrue(photo.createNewFile() && cached.createNewFile());
        click(s, R.id.clearLocalCache);
        sure();
        // Success is shown by a new dialog whose content becomes clear_cache_success, so the
        // latest dialog is read on each check. It may be null before that dialog is built.
        TestSupport.waitFor(() -> {
            TextView said = ShadowDialog.getLatestDialog().findViewById(R.id.tvSureContent);
            return said != null && s.getString(R.string.clear_cache_success).equals(said.getText().toString());
        });
        assertFalse(photo.exists() || cached.exists());
    }

    @Test
    public void logOutAsksThenRestartsAtSplashWhichShowsLogIn() {
        SettingActivity s = openSettings();
        click(s, R.id.exitOptionItemView);
        // Exit only asks; nothing starts until the dialog is confirmed.
        assertNull(TestSupport.nextStarted());
        sure();
        Intent splash = TestSupport.nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // Logout empties the stored user id and clears both the ChatManager user and the push
        // alias.
        assertEquals("", PreferenceHelper.getUserID());
        assertNull(ChatManagerHolder.gChatManager.getUserId());
        assertNull(JPushInterface.getAlias());
        // With no user stored, splash forwards straight to login.
        TestSupport.launch(splash);
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void updateShowsNewVersionAndDownloadsItsApk() throws Exception {
        // Android creates the manifest's providers at start; Robolectric leaves that to the test
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.prinelio.chat.com.liulishuo.okdownload");
        // and a device has free space for the download (Robolectric's has none)
        ShadowStatFs.registerStats(Config.APK_DOWNLOAD_SAVE_DIR, 1024, 1024, 1024);
        SettingActivity s = openSettings();
        // SettingRoutes offers a newer version, whose name and notes must appear in the dialog
        // text.
        Dialog dialog = checkUpdate(s);
        String text = TestSupport.screenText(dialog.getWindow().getDecorView());
        assertTrue(text, text.contains("V1.1.0") && text.contains("聊天字体可调"));

        // a download cut off before left part of the package behind
        File apk = new File(Config.APK_DOWNLOAD_SAVE_DIR, "ZChatUpdate.apk");
        apk.getParentFile().mkdirs();
        // This partial file must not survive the download followed by the refused install.
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        click(dialog.findViewById(R.id.version_update_btn_layout));
        ProgressBar progress = dialog.findViewById(R.id.version_update_progress_bar);
        // Progress reaches 100 before the install step refuses the package.
        TestSupport.waitFor(() -> progress.getProgress() == 100);
        // the stand-in's package is not signed like the app: the app refuses to install it
        TestSupport.waitFor(() -> s.getString(R.string.retry).equals(
                ((TextView) dialog.findViewById(R.id.version_update_btn_txt)).getText().toString()));
        // The refusal is reported as download_fail, and the partial file is deleted.
        assertEquals(s.getString(R.string.download_fail), toast());
        assertFalse(apk.exists());
    }

    /**
     * Taps the update option and returns the dialog once it is showing. The check answers
     * asynchronously, so the dialog cannot be read straight after the click.
     */
    private static Dialog checkUpdate(SettingActivity s) {
        click(s, R.id.updateOptionItemView);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void updateTappedTwiceOrClosedWhileDownloadingFailsWithAToast() {
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.prinelio.chat.com.liulishuo.okdownload");
        // no free space (Robolectric's device has none), so every download fails
        SettingActivity s = openSettings();
        Dialog dialog = checkUpdate(s);
        View download = dialog.findViewById(R.id.version_update_btn_layout);
        // Two taps in quick succession must still leave the dialog offering retry once the
        // downloads fail.
        download.performClick();
        click(download);
        TestSupport.waitFor(() -> s.getString(R.string.retry).equals(
                ((TextView) dialog.findViewById(R.id.version_update_btn_txt)).getText().toString()));

        // Toasts are reset so that the download_fail checked next comes from cancelling, not from
        // the earlier failure.
        ShadowToast.reset();
        download.performClick();
        click(dialog.findViewById(R.id.version_update_cancel_btn));
        TestSupport.waitFor(() -> s.getString(R.string.download_fail).equals(toast()));

        Dialog again = checkUpdate(s);
        // With no active network, starting and then cancelling reports download_fail_check_net
        // instead.
        shadowOf(s.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        again.findViewById(R.id.version_update_btn_layout).performClick();
        click(again.findViewById(R.id.version_update_cancel_btn));
        assertEquals(s.getString(R.string.download_fail_check_net), toast());
    }

    @Test
    public void updateWithoutNewerVersionSaysNewest() {
        SettingActivity s = openSettings();
        // A null latest version means nothing newer exists, so only the version_newest toast shows
        // and no dialog is created.
        SettingRoutes.state().latestVersion = null;
        click(s, R.id.updateOptionItemView);
        TestSupport.waitFor(() -> s.getString(R.string.version_newest).equals(toast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static boolean checked(NewMessageSettingActivity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void newMessageSwitchesAreStoredAndShownAgain() {
        NewMessageSettingActivity a = Robolectric.buildActivity(NewMessageSettingActivity.class).setup().get();
        // Defaults before anything is stored: new message off, notify on, and push allowed on all
        // 7 days.
        assertFalse(checked(a, R.id.new_message_new_switch_button));
        assertTrue(checked(a, R.id.new_message_notify_switch_button));
        assertEquals(7, JPushInterface.getPushDays().size());

        click(a, R.id.new_message_new_switch_button);
        click(a, R.id.new_message_notify_switch_button);
        // Each tap is written at once under the activity's keys. The fallback values given here
        // are the opposite of the expected ones, so a missing write fails the check.
        assertTrue(CacheUtil.getBoolean(AppUtil.getApplicationContext(), NewMessageSettingActivity.NEW_MESSAGE_OPEN_KEY, false));
        assertFalse(CacheUtil.getBoolean(AppUtil.getApplicationContext(), NewMessageSettingActivity.NOTIFY_MESSAGE_OPEN_KEY, true));
        // Turning notify off leaves JPush with no push days.
        assertTrue(JPushInterface.getPushDays().isEmpty());

        // A fresh activity must read the stored switches back.
        a = Robolectric.buildActivity(NewMessageSettingActivity.class).setup().get();
        assertTrue(checked(a, R.id.new_message_new_switch_button));
        assertFalse(checked(a, R.id.new_message_notify_switch_button));
    }

    /**
     * Sends down, move and up at one x, placed a fraction along the track between the paddings.
     * For a bar 400 wide with 20 padding on each side, 0.75 gives x = 20 + 0.75 * 360 = 290.
     */
    private static void drag(View bar, float fraction) {
        long t = SystemClock.uptimeMillis();
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, bar.getHeight() / 2f, 0));
        }
    }

    private static float previewSp(SetTextSizeActivity a) {
        TextView tv = a.findViewById(R.id.tv1);
        // Divides pixels by the scaled density, so the result is in sp whatever the display
        // density.
        return tv.getTextSize() / tv.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void textSizePickedOnTheSeekBarIsPreviewedStoredAndShownAgain() {
        SetTextSizeActivity a = Robolectric.buildActivity(SetTextSizeActivity.class).setup().get();
        // The preview starts at 16sp, and three quarters along the bar selects 21sp.
        assertEquals(16, previewSp(a), 0.1);
        drag(a.findViewById(R.id.seekBar), 0.75f);
        assertEquals(21, previewSp(a), 0.1);
        click(a, R.id.tvRight);
        // Confirming stores 21 in PreferenceHelper and closes the screen.
        assertEquals(21, PreferenceHelper.getChatTextSize());
        assertTrue(a.isFinishing());

        a = Robolectric.buildActivity(SetTextSizeActivity.class).setup().get();
        assertEquals(21, previewSp(a), 0.1);

        TestSupport.loginAs("alice");
        // One incoming and one outgoing message check that both kinds of bubble use the stored
        // size.
        says("bob", single("alice"), new TextMessageContent("你好"));
        says("alice", single("bob"), new TextMessageContent("在吗"));
        RecyclerView messages = ConversationActivityTest.open(single("bob")).findViewById(R.id.messageRecyclerView);
        for (String text : new String[]{"你好", "在吗"}) {
            TextView shown = row(messages, text).findViewById(R.id.contentTextView);
            assertEquals(21, shown.getTextSize() / shown.getResources().getDisplayMetrics().scaledDensity, 0.1);
        }
    }

    @Test
    public void feedbackIsPostedAndKeptButBlankIsRefused() {
        TestSupport.loginAs("alice");
        TicklingActivity a = Robolectric.buildActivity(TicklingActivity.class).setup().get();
        View commit = a.findViewById(R.id.tvRight);
        // Commit stays disabled until something is typed, even if only whitespace. Blank text is
        // then refused with code_4, and nothing is stored.
        assertFalse(commit.isEnabled());
        type(a, R.id.etTickling, "   ");
        assertTrue(commit.isEnabled());
        click(commit);
        TestSupport.waitFor(() -> a.getString(R.string.code_4).equals(toast()));
        assertTrue(SettingRoutes.state().feedback.isEmpty());
        assertFalse(a.isFinishing());

        type(a, R.id.etTickling, "希望能支持深色模式");
        click(commit);
        TestSupport.waitFor(a::isFinishing);
        assertEquals("提交成功", toast());
        // Only the non-blank text is kept, as the first entry, with alice's uid.
        SettingRoutes.Feedback kept = SettingRoutes.state().feedback.get(0);
        assertEquals("alice", kept.uid);
        assertEquals("希望能支持深色模式", kept.content);
    }

    @Test
    public void aboutShowsTheInstalledVersion() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The installed version, shown as V1.0.0 in settings, appears here after the word Version.
        assertEquals("Version1.0.0", ((TextView) a.findViewById(R.id.infoTextView)).getText().toString());
    }

    /**
     * Opens the password screen directly with alice's phone and operationType 1.
     */
    private static LoginPwdActivity openChangePassword() {
        TestSupport.loginAs("alice");
        return TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), LoginPwdActivity.class)
                .putExtra("phone", "13800000001").putExtra("operationType", 1));
    }

    /**
     * Types the three fields in order and returns the confirm button, so callers can check whether
     * it is enabled before tapping it.
     */
    private static View fill(LoginPwdActivity a, String oldPwd, String newPwd, String confirm) {
        type(a, R.id.oldPwd, oldPwd);
        type(a, R.id.newPwd, newPwd);
        type(a, R.id.confirmNewPwd, confirm);
        return a.findViewById(R.id.tvRight);
    }

    @Test
    public void changePasswordLogsOutAndRestartsAtSplash() {
        LoginPwdActivity a = openChangePassword();
        View sure = fill(a, "alice123", "alice789", "alice789");
        assertTrue(sure.isEnabled());
        click(sure);
        Intent next = waitForStart();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK starts splash in a fresh task, and the session is cleared the same way as on
        // logout.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("修改成功", toast());
        // The new password is saved on alice's account in Store.
        assertEquals("alice789", Store.get().accounts.get("alice").password);
        assertEquals("", PreferenceHelper.getUserID());
        assertNull(ChatManagerHolder.gChatManager.getUserId());
    }

    @Test
    public void wrongOldOrUnequalNewPasswordIsRefused() {
        LoginPwdActivity a = openChangePassword();
        // Unequal new passwords are refused at once, but a wrong old password needs the server's
        // answer, hence the wait.
        click(fill(a, "alice123", "alice789", "alice780"));
        assertEquals("新密码不一致", toast());
        click(fill(a, "nope1234", "alice789", "alice789"));
        TestSupport.waitFor(() -> "密码错误".equals(toast()));
        // Neither refusal changes the password, closes the screen, or logs alice out.
        assertEquals("alice123", Store.get().accounts.get("alice").password);
        assertFalse(a.isFinishing());
        assertEquals("alice", ChatManagerHolder.gChatManager.getUserId());
    }
}
