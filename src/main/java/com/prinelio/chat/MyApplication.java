/*
 * Sets up the whole app when its process starts. A static block installs the default header and
 * footer for every refresh layout, and onCreate then runs a fixed sequence: it stores the
 * singleton, moves old login prefs, starts the chat UI kit and registers extra message view
 * holders. It then starts tracking live activities, configures push, creates the media folders and
 * caches the user id and token. exitApp uses the tracked activity list to close every screen
 * before it kills the process.
 */
package com.prinelio.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.wildfirechat.remote.ChatManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.prinelio.chat.app.Config;
import com.prinelio.chat.common.prefs.PreferenceHelper;
import com.prinelio.chat.helper.jpush.JpushUtils;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.tool.CacheUtil;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.conversation.message.viewholder.BusinessCardMessageContentViewHolder;
import com.prinelio.chat.ui.conversation.message.viewholder.MessageViewHolderManager;
import com.prinelio.chat.ui.conversation.message.viewholder.ShareLinkMessageContentViewHolder;
import com.prinelio.chat.ui.moments.widgets.MyClassicsFooter;
import com.prinelio.chat.ui.moments.widgets.MyClassicsHeader;
import com.prinelio.chat.ui.third.location.viewholder.LocationMessageContentViewHolder;
import com.prinelio.chat.ui.utils.PreferencesManager;

import java.io.File;
import java.util.ArrayList;

public class MyApplication extends MultiDexApplication {

    static {
        // Runs once when the class loads, so any refresh layout that sets no header or footer of
        // its own gets these classic views with the Translate spinner style.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new MyClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new MyClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    private Handler mainHandler;

    /**
     * Stays null until onCreate runs, so getInstance returns null if it is called before then.
     */
    private static MyApplication myApplication = null;

    private String mUid, mToken;

    public static synchronized MyApplication getInstance() {
        return myApplication;
    }
    /**
     * Static so that exitApp can reach it without an instance; it is null until onCreate creates
     * it.
     */
    private static ArrayList<Activity> mActivities;
    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned first, because handleOldData reads the prefs through this static field
        // and not through this.
        myApplication = this;
        mainHandler = new Handler(Looper.getMainLooper());
        handleOldData();
        new WfcUIKit().init(this);
        MessageViewHolderManager.getInstance().registerMessageViewHolder(LocationMessageContentViewHolder.class);
        MessageViewHolderManager.getInstance().registerMessageViewHolder(BusinessCardMessageContentViewHolder.class);
        MessageViewHolderManager.getInstance().registerMessageViewHolder(ShareLinkMessageContentViewHolder.class);
        AppUtil.isOnline();
        PreferencesManager.init(this);
        // Created before the lifecycle callbacks are registered, since onActivityCreated adds to
        // this list right away.
        mActivities = new ArrayList<Activity>();
        initBackgroundCallBack();

        //极光推送
        JPushInterface.init(this);
        // A missing key counts as false, so a fresh install calls setPushTime with true; it is
        // passed false only once the flag has been stored as true.
        if (CacheUtil.getBoolean(AppUtil.getApplicationContext(), "NEW_MESSAGE_OPEN_KEY", false)) {
            JpushUtils.setPushTime(AppUtil.getApplicationContext(), false);
        } else {
            JpushUtils.setPushTime(AppUtil.getApplicationContext(), true);
        }

        JPushInterface.setDebugMode(false);
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.notificationDefaults = 7;  // 多个属性组合（响铃、震动、指示灯）
        // The builder is registered under id 1, so pushes that ask for builder 1 use these
        // notification defaults.
        JPushInterface.setPushNotificationBuilder(1, builder);//极光推送

        String registrationId = JPushInterface.getRegistrationID(this);
        // The registration id can still be empty at this point; it is stored only when it is
        // non-empty, so a value saved earlier is never overwritten with a blank one.
        if(!TextUtils.isEmpty(registrationId)) {
            getSharedPreferences("regId", MODE_PRIVATE).edit().putString("id", registrationId).apply();
        }

        initDirs();

        loadUserInfo();
    }

    // app 退出
    public static void exitApp() {
        // Finishes each activity that is still tracked, then System.exit(0) ends the process even
        // if some finish calls have not completed.
        if (mActivities != null) {
            for (Activity act : mActivities) {
                act.finish();
            }
        }
        System.exit(0);
    }
    //记录存活的Activity，供退出时统一关闭
    private void initBackgroundCallBack() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Paired with the removal in onActivityDestroyed, so the list holds only
                // activities that are created and not yet destroyed.
                mActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);

            }
        });
    }

    /**
     * moves login data kept in the old "config" prefs into "login"
     */
    public void handleOldData() {
        // Migrates only when both values are non-empty; for example, an id with no token leaves
        // both prefs files untouched. The login file is written with commit, which writes
        // synchronously, before the old file is cleared, so the data is stored before the old copy
        // is removed.
        SharedPreferences sharedPreferences = myApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        String uid = sharedPreferences.getString("id", null);
        String token = sharedPreferences.getString("token", null);
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            getSharedPreferences("login", Context.MODE_PRIVATE)
                    .edit()
                    .putString("id", uid)
                    .putString("token", token)
                    .commit();
            sharedPreferences.edit().clear().apply();
        }
    }

    /**
     * 从本地偏好读取uid、token
     */
    public void loadUserInfo() {
        // The values are cached in fields; later changes to the stored prefs are not seen until
        // this method runs again.
        mUid = PreferenceHelper.getUserID();
        mToken = PreferenceHelper.getToken();
    }

    private void initDirs() {
        // Each folder is created, with any missing parents, only when it does not exist yet, so
        // running this on every start is harmless.
        File dir = new File(Config.VIDEO_SAVE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir = new File(Config.AUDIO_SAVE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir = new File(Config.FILE_SAVE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir = new File(Config.PHOTO_SAVE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }

    }


    public Handler getMainHandler() {
        return mainHandler;
    }

    public String getUid() {
        return mUid;
    }
    /**
     * Returns the raw token cached by loadUserInfo. getToken does not use this cache; it asks
     * ChatManager for the decoded token on each call.
     */
    public String getOriToken() {
        return mToken;
    }
    // 此处返回解密过的token
    public String getToken() {
        // The decoded token is looked up by the current merchant id, so a different merchant id
        // gives a different lookup.
        return ChatManager.Instance().getDecodeToken( AppUtil.getMerchantId());
    }
}
