/*
 * Settings screen that sends each option row to a sub-screen or an action and keeps the
 * login-password row's label in step with a stored flag. beforeViews registers for events before
 * the layout is bound. afterViews then fills in the version, the update badge, the cached user
 * info and the password label, and the click handlers act on that state. The isPassword int in the
 * login preferences is read fresh in three places (label setup, the password click and the success
 * event), so each sees the latest saved value. Logout and cache clearing both wait for a confirm
 * dialog.
 */
package com.prinelio.chat.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import cn.wildfirechat.model.UserInfo;

import com.afollestad.materialdialogs.MaterialDialog;
import com.prinelio.chat.MyApplication;
import com.prinelio.chat.R;
import com.prinelio.chat.app.Config;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.ui.dialog.SureDialog;
import com.prinelio.chat.common.widget.customview.OptionItemView;
import com.prinelio.chat.helper.event.LogoutEvent;
import com.prinelio.chat.helper.event.SetPwdSuccessEvent;
import com.prinelio.chat.helper.jpush.JpushUtils;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.tool.ClearBox;
import com.prinelio.chat.tool.LogBox;
import com.prinelio.chat.ui.ChatManagerHolder;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.browser.WebActivity;
import com.prinelio.chat.ui.main.SplashActivity;
import com.prinelio.chat.ui.user.UserViewModel;
import com.prinelio.chat.ui.utils.PreferencesManager;
import com.prinelio.chat.ui.version.VersionManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {


    @Bind(R.id.aboutOptionItemView)
    OptionItemView aboutOptionItemView;
    @Bind(R.id.loginPassword)
    OptionItemView loginPassword;

    /**
     * Holds the current user once the async lookup returns a non-null value. It stays null until
     * then, and loginPassword does nothing while it is null.
     */
    private UserInfo info;

    @Override
    protected int contentLayout() {
        return R.layout.setting_activity;
    }


    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        // Registering here lets setPwdSuccessEvent receive SetPwdSuccessEvent posts.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void afterViews() {
        // The red dot on the update row is shown only when the EXIST_VERSION_KEY flag is true;
        // otherwise it keeps its layout visibility.
        if (PreferencesManager.getBoolean("EXIST_VERSION_KEY")) {
            findViewById(R.id.updateRedPoint).setVisibility(View.VISIBLE);
        }

        // Prefixes the installed version name with V, so a versionName of 2.3.1 shows as V2.3.1.
        aboutOptionItemView.setRightText("V" + VersionManager.getCurrentVersionInfo(VersionManager.getPackageName()).versionName);

        UserViewModel userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        // The observer ignores null results, so a later null never wipes out a user that has
        // already loaded.
        userViewModel.getUserInfoAsync(userViewModel.getUserId(), true).observe(this, userInfo -> {
            if (userInfo != null) {
                info = userInfo;
            }
        });
        // isPassword defaults to 0 when it is absent. 0 picks the set-password label, and any
        // other value, such as 1, picks the change-password label.
        int isPwd = MyApplication.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE).getInt("isPassword", 0);
        LogBox.e(isPwd);
        loginPassword.setLeftText(isPwd == 0 ? "设置登录密码" : "修改登录密码");
    }

    /**
     * 退出登陆
     * 取消推送绑定，断开连接，清空本地登录信息，
     * 最后跳转到启动页
     */
    @OnClick(R.id.exitOptionItemView)
    void exit() {

        // Nothing happens until the user confirms. The steps in onSureClick then run in order.
        SureDialog.getInstance().showDialog(this, AppUtil.getString(R.string.logout_hint), AppUtil.getString(R.string.exit), AppUtil.getColor(R.color.text_theme_color), new SureDialog.OnSureClickListener() {
            @Override
            public void onSureClick() {
                //1.取消极光推送绑定的alias
                JpushUtils.getInstance(SettingActivity.this).unRegisterJPush();
                //2.wildfire 网络断开连接
                EventBus.getDefault().post(new LogoutEvent(""));
                ChatManagerHolder.gChatManager.disconnect(true);
                // commit writes synchronously, so the stored login data, including isPassword, is
                // cleared before the splash screen starts.
                MyApplication.getInstance().getSharedPreferences("login", MODE_PRIVATE).edit().clear().commit();
                //3.清空本地信息后，跳转到启动页
                Intent intent = new Intent(SettingActivity.this, SplashActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back
                // cannot return to this screen or to any screen behind it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * 通知设置
     */
    @OnClick(R.id.newMsgNotifyOptionItemView)
    void notifySetting() {
        startActivity(new Intent(this, NewMessageSettingActivity.class));
    }

    /**
     * 关于
     */
    @OnClick(R.id.aboutOptionItemView)
    void about() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    /**
     * 检查更新
     */
    @OnClick(R.id.updateOptionItemView)
    void update() {
        // The version check runs in VersionManager with this activity as context. The red dot set
        // in afterViews is not refreshed here.
        VersionManager.getInstance().checkVersionUpdate(this);
    }

    /**
     * 设置字体大小
     */
    @OnClick(R.id.setChatTextSize)
    void setChatTextSize() {
        startActivity(new Intent(this, SetTextSizeActivity.class));
    }

    /**
     * 调戏我们
     */
    @OnClick(R.id.ticklingOptionItemView)
    void tickling() {
        startActivity(new Intent(this, TicklingActivity.class));
    }


    /**
     * 帮助中心
     */
    @OnClick(R.id.helperOptionItemView)
    void helperCenter() {
        // Opens the help page in the in-app browser at the address AppUtil returns.
        WebActivity.startWeb(this, AppUtil.getHelpCenterAddress());
    }

    /**
     * 清理本地缓存
     */
    @OnClick(R.id.clearLocalCache)
    void clearLocalCache() {
        // Cleanup starts only after the user confirms in this dialog.
        SureDialog.getInstance().showDialog(this, "", AppUtil.getString(R.string.clear_remind), AppUtil.getString(R.string.cancel),
                AppUtil.getString(R.string.sure), false, new SureDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        // The progress dialog cannot be cancelled, so it stays up until onNext or
                        // onError dismisses it. progress(true, ...) makes it indeterminate.
                        MaterialDialog progressDialog = new MaterialDialog.Builder(SettingActivity.this).content("清理中...").progress(true, 100).cancelable(false).build();
                        progressDialog.show();
                        // The source emits a single true and never calls onComplete. Only onNext
                        // and onError act. The files are deleted on an io thread, and the result
                        // comes back on the main thread.
                        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                            // Passes the seven configured save and cache directories to
                            // cleanApplicationData. This runs on the io thread chosen below, off
                            // the main thread.
                            ClearBox.cleanApplicationData(SettingActivity.this, Config.VIDEO_SAVE_DIR,
                                    Config.AUDIO_SAVE_DIR, Config.PHOTO_SAVE_DIR,
                                    Config.FILE_SAVE_DIR, Config.PATH_HTTP_CACHE,
                                    Config.PHOTO_TEMP_SAVE_DIR, Config.APK_DOWNLOAD_SAVE_DIR);
                            emitter.onNext(true);
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                progressDialog.dismiss();
                                // Passes "gone" in the slot where the first dialog passed the
                                // cancel text, and gives no click listener.
                                SureDialog.getInstance().showDialog(SettingActivity.this, "",
                                        AppUtil.getString(R.string.clear_cache_success), "gone", AppUtil.getString(R.string.sure), false, null);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the progress dialog is closed and no message is shown
                                // to the user.
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                    }
                });
    }

    @OnClick(R.id.loginPassword)
    void loginPassword() {
        // Returns quietly until the user lookup in afterViews has produced a non-null user, since
        // the phone number comes from info.
        if (info == null) {
            return;
        }
        // Read again on each click, so the value stays current after setPwdSuccessEvent has run. 0
        // is the same value that shows the set-password label.
        int isPwd = MyApplication.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE).getInt("isPassword", 0);
        Intent intent = new Intent(this, LoginPwdActivity.class);
        intent.putExtra("phone", info.mobile);
        // operationType carries the raw flag value unchanged, for example 0 or 1.
        intent.putExtra("operationType", isPwd);
        startActivity(intent);
    }

    /**
     * Runs on the main thread because it updates a view. It rereads isPassword and applies the
     * same 0-versus-other label rule as afterViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPwdSuccessEvent(SetPwdSuccessEvent event) {
        int isPwd = MyApplication.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE).getInt("isPassword", 0);
        loginPassword.setLeftText(isPwd == 0 ? "设置登录密码" : "修改登录密码");
    }
}
