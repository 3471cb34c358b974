package com.prinelio.chat.ui.setting;

import static com.prinelio.chat.UserActions.click;
import static com.prinelio.chat.UserActions.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.jpush.android.api.JPushInterface;

import com.liulishuo.okdownload.OkDownloadProvider;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.app.Config;
import com.prinelio.chat.common.prefs.PreferenceHelper;
import com.prinelio.chat.common.widget.customview.OptionItemView;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.ChatManagerHolder;
import com.prinelio.chat.ui.browser.WebActivity;
import com.prinelio.chat.ui.login.LoginActivity;
import com.prinelio.chat.ui.main.MainActivity;
import com.prinelio.chat.ui.main.SplashActivity;
import standin.SettingRoutes;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Logs alice in and opens settings from the home screen's "me" page. */
    private static SettingActivity openSettings() {
        TestSupport.loginAs("alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.meTab);
        click(main, R.id.settingEntry);
        return TestSupport.launch(TestSupport.nextStarted());
    }

    private static String opens(SettingActivity s, int option) {
        click(s, option);
        return TestSupport.nextStarted().getComponent().getClassName();
    }

    private static void sure() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSureOk));
    }

    @Test
    public void optionsOpenTheirScreensAndHelpShowsTheHelpCentre() {
        SettingActivity s = openSettings();
        assertEquals("V1.0.0", ((OptionItemView) s.findViewById(R.id.aboutOptionItemView)).getRightText());
        assertEquals(NewMessageSettingActivity.class.getName(), opens(s, R.id.newMsgNotifyOptionItemView));
        assertEquals(SetTextSizeActivity.class.getName(), opens(s, R.id.setChatTextSize));
        assertEquals(TicklingActivity.class.getName(), opens(s, R.id.ticklingOptionItemView));
        assertEquals(AboutActivity.class.getName(), opens(s, R.id.aboutOptionItemView));
        click(s, R.id.loginPassword);
        Intent pwd = TestSupport.nextStarted();
        assertEquals(LoginPwdActivity.class.getName(), pwd.getComponent().getClassName());
        assertEquals("13800000001", pwd.getStringExtra("phone"));

        click(s, R.id.helperOptionItemView);
        Intent help = TestSupport.nextStarted();
        assertEquals(AppUtil.getHelpCenterAddress(), help.getStringExtra("Url"));
        WebActivity page = TestSupport.launch(help);
        assertEquals(AppUtil.getHelpCenterAddress(), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void clearCacheEmptiesTheCacheDirsAndSaysSo() throws Exception {
        SettingActivity s = openSettings();
        File photo = new File(Config.PHOTO_SAVE_DIR, "p.jpg");
        File cached = new File(s.getCacheDir(), "c.tmp");
        assertTrue(photo.createNewFile() && cached.createNewFile());
        click(s, R.id.clearLocalCache);
        sure();
        TestSupport.waitFor(() -> !photo.exists());
        assertFalse(cached.exists());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(s.getString(R.string.clear_cache_success), ((TextView) done.findViewById(R.id.tvSureContent)).getText().toString());
    }

    @Test
    public void logOutAsksThenRestartsAtSplashWhichShowsLogIn() {
        SettingActivity s = openSettings();
        click(s, R.id.exitOptionItemView);
        assertNull(TestSupport.nextStarted());
        sure();
        Intent splash = TestSupport.nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("", PreferenceHelper.getUserID());
        assertNull(ChatManagerHolder.gChatManager.getUserId());
        assertNull(JPushInterface.getAlias());
        TestSupport.launch(splash);
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void updateShowsNewVersionAndDownloadsItsApk() {
        // Android creates the manifest's providers at start; Robolectric leaves that to the test
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.prinelio.chat.com.liulishuo.okdownload");
        SettingActivity s = openSettings();
        click(s, R.id.updateOptionItemView);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = TestSupport.screenText(dialog.getWindow().getDecorView());
        assertTrue(text, text.contains("V1.1.0") && text.contains("聊天字体可调"));

        File apk = new File(Config.APK_DOWNLOAD_SAVE_DIR, "ZChatUpdate.apk");
        click(dialog.findViewById(R.id.version_update_btn_layout));
        ProgressBar progress = dialog.findViewById(R.id.version_update_progress_bar);
        TestSupport.waitFor(() -> progress.getProgress() == 100);
        // the stand-in's package is not signed like the app: the app refuses to install it
        TestSupport.waitFor(() -> s.getString(R.string.retry).equals(
                ((TextView) dialog.findViewById(R.id.version_update_btn_txt)).getText().toString()));
        assertEquals(s.getString(R.string.download_fail), toast());
        assertFalse(apk.exists());
        assertTrue(SettingRoutes.state().apkDownloads > 0);
    }

    @Test
    public void updateWithoutNewerVersionSaysNewest() {
        SettingActivity s = openSettings();
        SettingRoutes.state().latestVersion = null;
        click(s, R.id.updateOptionItemView);
        TestSupport.waitFor(() -> s.getString(R.string.version_newest).equals(toast()));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
