/*
 * Checks the server for a newer build of the running app, offers it in a dialog, downloads the
 * package and hands it to the system installer after a signature check. checkVersionUpdate sends
 * the installed versionCode to UserRepository and turns the reply into a message for
 * VersionCheckHandler, whose switch drives every later step by posting further messages to itself.
 * checkLocalVersionFromLast stores the newer version's flags in PreferencesManager and its text
 * and URLs in static fields, which the dialog and download steps read later. The dialog's confirm
 * button leads to startDownload, whose okdownload callbacks feed progress back and post
 * INSTALL_APK on completion.
 */
package com.prinelio.chat.ui.version;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.prinelio.chat.MyApplication;
import com.prinelio.chat.R;
import com.prinelio.chat.app.Config;
import com.prinelio.chat.common.net.listener.BaseObserver;
import com.prinelio.chat.common.net.repository.UserRepository;
import com.prinelio.chat.common.ui.dialog.SureDialog;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.utils.FileUtils;
import com.prinelio.chat.ui.utils.NetUtils;
import com.prinelio.chat.ui.utils.PreferencesManager;

import java.io.File;

public class VersionManager {

    /**
     * 本地存在新版本标志KEY
     */
    public static final String EXIST_VERSION_KEY = "EXIST_VERSION_KEY";
    /**
     * 本地存在的最新版本:versionCode
     */
    private static final String LOCAL_LAST_VERSION_KEY = "LOCAL_LAST_VERSION_KEY";
    /**
     * 本地存在的强制更新版本标志KEY
     */
    private static final String MUST_UPDATE_KEY = "MUST_UPDATE_KEY";
    /**
     * Apk Download Path
     */
    private static final String APK_DOWNLOAD_PATH = Config.APK_DOWNLOAD_SAVE_DIR;
    /**
     * Every version downloads to this one fixed file, which replaces the previous one;
     * startDownload reuses it when its versionCode matches the one last announced.
     */
    private static final String APK_DOWNLOAD_FILE_PATH = APK_DOWNLOAD_PATH + File.separator + "ZChatUpdate.apk";

    /**
     * 本地检查版本号
     */
    private final static int CHECK_LOCAL_VERSION = 1001;
    /**
     * 获取最新版本信息失败
     */
    private static final int GET_LAST_VERSION_FAIL = -1001;
    /**
     * 版本太老
     */
    private final static int VERSION_OLD = 1002;
    /**
     * 强制更新版本
     */
    private final static int MUST_UPDATE_VERSION = 3001;
    /**
     * 强制更新版本，网络连接错误
     */
    private final static int MUST_UPDATE_NET_ERROR = -3001;


    /**
     * 最新版本
     */
    private static final int VERSION_NEWEST = -1002;
    /**
     * 开始下载
     */
    private static final int VERSION_DOWNLOAD = 2001;
    /**
     * 再次下载
     */
    private static final int VERSION_DOWNLOAD_AGAIN = 2002;
    /**
     * 下载失败，重试
     */
    private static final int FIRST_DOWNLOAD_FAIL = -2001;
    /**
     * 下载失败，重试
     */
    private static final int AGAIN_DOWNLOAD_FAIL = -2002;

    /**
     * Network error or not load Url download error
     */
    private static final int NET_ERROR_DOWNLOAD_FAIL = -2003;
    /**
     * Posted by startDownload when the chosen URL is empty or no network is available; it shows
     * the check-network toast and puts the dialog into its retry state.
     */
    private static final int ERROR_DOWNLOAD_FAIL = -2004;

    /**
     * 下载成功
     */
    private static final int INSTALL_APK = 4001;
    /**
     * These four keep the details of the last newer version found by checkLocalVersionFromLast;
     * the dialog and the download steps read them later.
     */
    private static String mVersionContent = "";
    /**
     * Holds the version name from getVersion(), not the integer versionCode; the dialog shows it
     * as "V" plus this text.
     */
    private static String mVersionCode = "";
    //方便点击Btn下载
    private static String mDownloadUrl = "";
    private static String mStandbyDownloadUrl = "";

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile VersionManager mInstance;
    /**
     * Static but assigned in the constructor, which runs once, so every message in this class goes
     * to the same handler.
     */
    private static VersionCheckHandler mVersionCheckHandler;
    /**
     * Context for the dialog and the exit hint; release() sets it to null.
     */
    private Context mContext;
    private VersionNewestDialog mDialog;
    /**
     * Gates only the up-to-date and check-failed toasts; download failure toasts appear
     * regardless.
     */
    private boolean isShowToast;

    /**
     * The no-argument Handler binds to the Looper of the calling thread, so the first getInstance
     * call must come from a thread with a Looper, and every handler step then runs on that thread.
     */
    private VersionManager() {
        mVersionCheckHandler = new VersionCheckHandler();
    }

    public static VersionManager getInstance() {
        if (mInstance == null) {
            synchronized (VersionManager.class) {
                if (mInstance == null) {
                    mInstance = new VersionManager();
                }
            }
        }
        return mInstance;
    }

    public void checkVersionUpdate(Context context) {
        checkVersionUpdate(context, true);
    }

    /**
     * Starts one check. The context and toast choice are kept in fields for the handler steps that
     * follow, so a second call before the first finishes overwrites them.
     */
    public void checkVersionUpdate(Context context, boolean showToast) {
        mContext = context;
        isShowToast = showToast;
        PackageInfo pi = getCurrentVersionInfo(getPackageName());
        // Sends the installed versionCode with the request; the reply is not acted on here but
        // posted to the handler so every later step runs on its thread.
        UserRepository.getInstance()
            .checkUpdateVersion(pi.versionCode, "ZChat", 2)
            .subscribe(new BaseObserver<UpdateVersionBean>() {
                @Override
                public void onSuccess(UpdateVersionBean bean) {
                    // A null reply is treated the same as being up to date.
                    if (bean != null) {
                        Message message = mVersionCheckHandler.obtainMessage();
                        message.obj = bean;
                        message.what = CHECK_LOCAL_VERSION;
                        mVersionCheckHandler.sendMessage(message);
                    } else {
                        mVersionCheckHandler.sendEmptyMessage(VERSION_NEWEST);
                    }
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    // When the last stored reply marked a forced update, a failed check cannot
                    // clear it, so the user gets the blocking hint that exits the app; otherwise
                    // only a failure toast.
                    if (PreferencesManager.getInt(MUST_UPDATE_KEY) == 1) {
                        mVersionCheckHandler.sendEmptyMessage(MUST_UPDATE_NET_ERROR);
                    } else {
                        mVersionCheckHandler.sendEmptyMessage(GET_LAST_VERSION_FAIL);
                    }
                }
            });
    }

    /**
     * Clears the per-check context and dialog only; the static version text, URLs and stored
     * preferences stay, and a download already running keeps going with its dialog callbacks
     * skipped.
     */
    public void release() {
        mContext = null;
        mDialog = null;
    }

    /**
     * Looks the own package up through the package manager and returns its name; any exception is
     * printed and gives null.
     */
    public static synchronized String getPackageName() {
        try {
            return AppUtil.getApplicationContext().getPackageManager().getPackageInfo(AppUtil.getApplicationContext().getPackageName(), 0).packageName;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * If the package is not found, returns a made-up info with versionCode -1, so any server
     * versionCode of 0 or more counts as newer; other exceptions leave the result null.
     */
    public static synchronized PackageInfo getCurrentVersionInfo(String packageName) {
        PackageManager packageManager = AppUtil.getApplicationContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = new PackageInfo();
            packageInfo.packageName = packageName.toString();
            packageInfo.versionCode = -1;
            packageInfo.versionName = 0 + "";
        } catch (Exception e) {

        }

        return packageInfo;
    }

    /**
     * Each message code is one step of the update flow; steps pass control by posting the next
     * code instead of calling each other directly.
     */
    class VersionCheckHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_LOCAL_VERSION: {
                    checkLocalVersionFromLast((UpdateVersionBean) msg.obj);
                    break;
                }
                case MUST_UPDATE_VERSION:
                case VERSION_OLD: {
                    // One dialog is kept until release(). The setters below must run before
                    // show(), because the dialog copies these values into its views in onCreate on
                    // its first show.
                    if (mDialog == null) {
                        mDialog = new VersionNewestDialog(mContext);
                    }
                    // Reads the flag stored by checkLocalVersionFromLast just before this message
                    // was posted.
                    boolean is_must = (PreferencesManager.getInt(MUST_UPDATE_KEY) == 1);
                    mDialog.setMust(is_must);
                    mDialog.setVersionContent(mVersionContent);
                    mDialog.setVersionCode("V" + mVersionCode);
                    // Confirming posts VERSION_DOWNLOAD; the same listener fires again from the
                    // retry state, restarting from the primary URL.
                    mDialog.setOnSureClickListener(() -> mVersionCheckHandler.sendEmptyMessage(VERSION_DOWNLOAD));
                    // Dismissing by the cancel button releases the context and dialog, so later
                    // download callbacks see mDialog as null.
                    mDialog.setOnDismissListener(dialogInterface -> release());
                    mDialog.show();
                    break;
                }
                case MUST_UPDATE_NET_ERROR: {
                    // Shown when a forced update is known but the check failed; confirming exits
                    // the app.
                    SureDialog.showHint(mContext, AppUtil.getString(R.string.version_newest_exist), AppUtil.getString(R.string.version_newest_exist_hint), () -> MyApplication.exitApp());
                    break;
                }
                case VERSION_NEWEST: {
                    if (isShowToast) {
                        ToastUtils.showShort(R.string.version_newest);
                    }
                    // Resets the forced flag so a later failed check shows a toast instead of the
                    // exit hint.
                    PreferencesManager.putInt(MUST_UPDATE_KEY, 0);
                    release();
                    break;
                }
                case GET_LAST_VERSION_FAIL: {
                    if (isShowToast) {
                        ToastUtils.showShort(R.string.version_newest_fail);
                    }
                    release();
                    break;
                }
                case VERSION_DOWNLOAD:
                case VERSION_DOWNLOAD_AGAIN: {
                    String finalUrl = mDownloadUrl;
                    // Example: primary empty, standby set. VERSION_DOWNLOAD reposts as
                    // VERSION_DOWNLOAD_AGAIN, which picks the standby URL; if both are empty,
                    // startDownload answers with ERROR_DOWNLOAD_FAIL.
                    if (TextUtils.isEmpty(mDownloadUrl) && msg.what == VERSION_DOWNLOAD) {
                        mVersionCheckHandler.sendEmptyMessage(VERSION_DOWNLOAD_AGAIN);
                        return;
                    }
                    if (msg.what == VERSION_DOWNLOAD_AGAIN) {
                        finalUrl = mStandbyDownloadUrl;
                    }
                    startDownload(finalUrl, new OnDownloadApkListener() {
                        @Override
                        public void onDownloadStart() {
                            if (mDialog != null) {
                                mDialog.showProgress();
                            }
                        }

                        @Override
                        public void onDownloadProgress(float rate) {
                            if (mDialog != null) {
                                // rate runs from 0 to 1 and the bar's max is 100, so 0.375 becomes
                                // 37 after the cast truncates.
                                mDialog.setProgress((int) (rate * 100));
                            }
                        }

                        @Override
                        public void onDownloadError(String failedUrl, String message) {
                            // Compares references. The first attempt passes the mDownloadUrl
                            // object itself through startDownload, so only that attempt maps to
                            // FIRST_DOWNLOAD_FAIL and gets one fallback; the standby attempt ends
                            // in AGAIN_DOWNLOAD_FAIL.
                            if (mDownloadUrl == failedUrl) {
                                mVersionCheckHandler.sendEmptyMessage(FIRST_DOWNLOAD_FAIL);
                            } else {
                                mVersionCheckHandler.sendEmptyMessage(AGAIN_DOWNLOAD_FAIL);
                            }
                        }

                        @Override
                        public void onDownloadFinish() {
                            if (mDialog != null) {
                                mDialog.hideProgress();
                            }
                            // hideProgress restores the notes and confirm label before the install
                            // step runs.
                            mVersionCheckHandler.sendEmptyMessage(INSTALL_APK);
                        }
                    });
                    break;
                }
                case FIRST_DOWNLOAD_FAIL: {
                    // 主地址下载失败，改用备用地址
                    mVersionCheckHandler.sendEmptyMessage(VERSION_DOWNLOAD_AGAIN);
                    break;
                }
                case AGAIN_DOWNLOAD_FAIL: {
                    // Both URLs failed. The dialog switches to its retry state; pressing confirm
                    // again starts over with the primary URL.
                    ToastUtils.showShort(R.string.download_fail);
                    if (mDialog != null) {
                        mDialog.downloadFail();
                    }
                    break;
                }
                case INSTALL_APK: {
                    // Installs only a package whose package name and signatures match the running
                    // app. Otherwise the file is deleted so the reuse check in startDownload
                    // cannot pick it up again. The application context is used, since a dismissed
                    // dialog has released mContext while the download went on.
                    if (isSignedLikeCurrentApp(APK_DOWNLOAD_FILE_PATH)) {
                        installApkByPath(AppUtil.getApplicationContext(), APK_DOWNLOAD_FILE_PATH);
                    } else {
                        new File(APK_DOWNLOAD_FILE_PATH).delete();
                        ToastUtils.showShort(R.string.download_fail);
                        if (mDialog != null) {
                            mDialog.downloadFail();
                        }
                    }
                    break;
                }
                case NET_ERROR_DOWNLOAD_FAIL: {
                    ToastUtils.showShort(R.string.download_fail);
                    release();
                    break;
                }
                // Also reached when the standby URL is empty after a primary failure, since
                // FIRST_DOWNLOAD_FAIL always moves on to VERSION_DOWNLOAD_AGAIN.
                case ERROR_DOWNLOAD_FAIL: {
                    ToastUtils.showShort(R.string.download_fail_check_net);
                    if (mDialog != null) {
                        mDialog.downloadFail();
                    }
                    break;
                }
                default: {
                }
            }
        }

    }

    /**
     * Compares the server versionCode with the installed one; equal counts as up to date. Example:
     * installed 120, server 125, is_must 0 stores true, 125 and 0, keeps the text and URLs, and
     * posts VERSION_OLD; server 120 posts VERSION_NEWEST and stores false.
     */
    private void checkLocalVersionFromLast(UpdateVersionBean bean) {
        PackageInfo packageInfo = getCurrentVersionInfo(getPackageName());
        if (bean.getVersionCode() > packageInfo.versionCode) {
            PreferencesManager.putBoolean(EXIST_VERSION_KEY, true);
            PreferencesManager.putInt(LOCAL_LAST_VERSION_KEY, bean.getVersionCode());
            // Stored before the message is posted, because the dialog step reads this flag to hide
            // its cancel button.
            PreferencesManager.putInt(MUST_UPDATE_KEY, bean.getIs_must());
            mVersionContent = bean.getReleaseNote();
            mVersionCode = bean.getVersion();
            mDownloadUrl = bean.getDownloadUrl();
            mStandbyDownloadUrl = bean.getOwn_download_url();
            if (bean.getIs_must() == 1) {
                mVersionCheckHandler.sendEmptyMessage(MUST_UPDATE_VERSION);
            }else {
                mVersionCheckHandler.sendEmptyMessage(VERSION_OLD);
            }
        } else {
            mVersionCheckHandler.sendEmptyMessage(VERSION_NEWEST);
            PreferencesManager.putBoolean(EXIST_VERSION_KEY, false);
        }
    }

    /**
     * 下载新版本安装包，已下载过同版本则直接安装
     */
    private void startDownload(final String finalUrl, OnDownloadApkListener onDownloadApkListener) {
        // Skips the download when the file on disk already has the versionCode just announced. It
        // still has to pass the signature check in INSTALL_APK. A file that is no package, such as
        // a download cut off midway, is downloaded again.
        PackageInfo apkInfo = FileUtils.isFileExist(APK_DOWNLOAD_FILE_PATH) ? getApkInfo(APK_DOWNLOAD_FILE_PATH) : null;
        if (apkInfo != null && apkInfo.versionCode == PreferencesManager.getInt(LOCAL_LAST_VERSION_KEY)) {
            mVersionCheckHandler.sendEmptyMessage(INSTALL_APK);
            return;
        }

        if (TextUtils.isEmpty(finalUrl) || !NetUtils.isNetworkAvailable(AppUtil.getApplicationContext())) {
            mVersionCheckHandler.sendEmptyMessage(ERROR_DOWNLOAD_FAIL);
            return;
        }

        File saveFolder = new File(APK_DOWNLOAD_PATH);
        // Makes sure the folder exists before okdownload writes into it.
        if (!saveFolder.exists()) {
            saveFolder.mkdirs();
        }

        // The file name matches APK_DOWNLOAD_FILE_PATH, so the reuse check and the install step
        // find what this task writes.
        DownloadTask task = new DownloadTask.Builder(finalUrl, new File(APK_DOWNLOAD_PATH))
            .setFilename("ZChatUpdate.apk")
            // the minimal interval millisecond for callback progress
            .setMinIntervalMillisCallbackProcess(30)
            // ignore the same task has already completed in the past.
            .setPassIfAlreadyCompleted(false)
            .build();

        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
                if (onDownloadApkListener != null) {
                    onDownloadApkListener.onDownloadStart();
                }
            }

            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {

            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                if (onDownloadApkListener != null) {
                    // Fraction of bytes received, e.g. 3,000,000 of 8,000,000 gives 0.375.
                    onDownloadApkListener.onDownloadProgress((float) currentOffset / (float) totalLength);
                }
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {

                // Only COMPLETED counts as success; every other end cause is reported as an error
                // carrying this attempt's URL, which the handler uses to tell the primary attempt
                // from the standby one.
                if (cause == EndCause.COMPLETED) {
                    if (onDownloadApkListener != null) {
                        onDownloadApkListener.onDownloadFinish();
                    }
                } else {
                    if (onDownloadApkListener != null) {
                        // Causes such as CANCELED or SAME_TASK_BUSY come without a realCause.
                        onDownloadApkListener.onDownloadError(finalUrl, realCause != null ? realCause.getMessage() : cause.name());
                    }
                }
            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

            }
        });
    }

    /**
     * 调用系统安装进行安装
     *
     * @param context  上下文
     * @param filePath 文件路径
     */
    private static void installApkByPath(Context context, String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N on, the package is shared through FileProvider with an authority the
        // manifest provider must declare, plus a temporary read grant for the installer, instead
        // of a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //provider authorities
            Uri apkUri = FileProvider.getUriForFile(context, "com.prinelio.chat.provider", file);
            // NEW_TASK is needed because the install step passes the application context, not an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //Granting Temporary Permissions to a URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Bridges okdownload callbacks to the handler; progress is a 0 to 1 fraction and errors carry
     * the URL that failed.
     */
    public interface OnDownloadApkListener {
        void onDownloadStart();

        void onDownloadProgress(float rate);

        void onDownloadFinish();

        void onDownloadError(String failedUrl, String message);
    }

    /**
     * Parses the archive without installing it; returns null when the file is not a readable
     * package.
     */
    public static synchronized PackageInfo getApkInfo(String apkPath) {
        PackageManager pm = AppUtil.getApplicationContext().getPackageManager();
        return pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
    }

    /**
     * 校验安装包的包名与签名是否与当前应用一致
     */
    private static boolean isSignedLikeCurrentApp(String apkPath) {
        // Rejects a package unless its name equals the running app's and its signature array
        // equals the installed one element by element, in the same order and count; a missing
        // package, empty signatures or any exception gives false.
        try {
            PackageManager pm = AppUtil.getApplicationContext().getPackageManager();
            String packageName = getPackageName();
            PackageInfo apkInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (packageName == null || apkInfo == null || !packageName.equals(apkInfo.packageName)
                || apkInfo.signatures == null || apkInfo.signatures.length == 0) {
                return false;
            }
            PackageInfo currentInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return currentInfo.signatures != null
                && java.util.Arrays.equals(currentInfo.signatures, apkInfo.signatures);
        } catch (Exception e) {
            return false;
        }
    }
}
