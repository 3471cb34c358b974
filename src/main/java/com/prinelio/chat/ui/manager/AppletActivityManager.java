package com.prinelio.chat.ui.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.LogUtils;
import com.prinelio.chat.ui.browser.NullActivity;
import com.prinelio.chat.ui.browser.PrineLioWebActivity;
import com.prinelio.chat.ui.conversation.group.bean.AppletBean;

import java.util.List;

/**
 * description: 响应类webActivity单例管理类
 **/
public class AppletActivityManager {

    private static volatile AppletActivityManager mInstance;
    /**
     * Maps a task id to the url of the applet opened in that task. It is static, so every caller
     * shares one map.
     */
    private static volatile SparseArray<String> mSparseArray = new SparseArray<>();

    private AppletActivityManager() {
    }

    /**
     * Double-checked locking. The volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static AppletActivityManager getInstance() {
        if (mInstance == null) {
            synchronized (AppletActivityManager.class) {
                if (mInstance == null) {
                    mInstance = new AppletActivityManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Records that task id shows url. A later call with the same id replaces the earlier url.
     */
    public void update(String url, int id) {
        mSparseArray.put(id, url);
    }

    //按当前任务列表重建任务id与url的对应关系，新任务记为传入的url
    @RequiresApi(api = 21)
    public void updateActivity(Activity activity, String url) {
        // Rebuilds the map from the live task list. Ids of tasks that are gone are dropped. Only
        // the activity's own task is given url when it has no known url; other unknown tasks stay
        // unmapped.
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasksList = am.getAppTasks();
        // The copy is taken before clear() so old urls can still be read while the map is
        // refilled.
        SparseArray<String> tempSparseArray = mSparseArray.clone();
        mSparseArray.clear();
        for (int i = 0; i < tasksList.size(); i++) {
            boolean isExist = false;
            // The lookup does not depend on j. When the old map is empty this loop never runs, so
            // only the activity's own task is mapped.
            for (int j = 0; j < tempSparseArray.size(); j++) {
                String tempUrl = tempSparseArray.get(tasksList.get(i).getTaskInfo().id);
                if (!TextUtils.isEmpty(tempUrl)){
                    mSparseArray.put(tasksList.get(i).getTaskInfo().id,tempUrl);
                    isExist = true;
                    break;
                }
            }

            if (!isExist && tasksList.get(i).getTaskInfo().id == activity.getTaskId()) {
                mSparseArray.put(tasksList.get(i).getTaskInfo().id, url);
            }

        }
    }


    /**
     * Brings a task forward when its top activity is PrineLioWebActivity and its recorded url equals
     * the applet url. Otherwise it starts a new document task. Below API 23 no task is ever
     * reused.
     */
    public void startActivity(Activity activity, AppletBean appletBean) {
        boolean isExist = false;
        // a intent that launches an existing task with the given url if any
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasksList = am.getAppTasks();
            for (int i = 0; i < tasksList.size(); ++i) {
                //topActivity 需要 API 23
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && tasksList.get(i).getTaskInfo().topActivity != null) {
                    LogUtils.w("PrinelioWebActivity --> name:" + tasksList.get(i).getTaskInfo().topActivity.getClassName() + ","
                            + tasksList.get(i).getTaskInfo().id);

                    // Matches on a substring of the class name, so any class name containing it
                    // also matches.
                    if (tasksList.get(i).getTaskInfo().topActivity
                            .getClassName().contains("PrineLioWebActivity") &&
                            !TextUtils.isEmpty(mSparseArray.get(tasksList.get(i).getTaskInfo().id)) &&
                            appletBean.getUrl().equals(mSparseArray.get(tasksList.get(i).getTaskInfo().id))) {
                        //将已存在的小程序任务带到前台
                        Intent intent = new Intent(activity, NullActivity.class);
                        // NullActivity is started inside the found task only to bring that task to
                        // the front.
                        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        tasksList.get(i).startActivity(activity, intent, null);
                        isExist = true;
                        break;
                    }
                }
            }
        }

        if (!isExist) {
            Intent intent = new Intent(activity, PrineLioWebActivity.class);
            // The url is put in the action and in a category so that intents for different applets
            // are not filter-equal.
            intent.setAction(appletBean.getUrl());
            intent.putExtra("appletBean", appletBean);
            //每个小程序在单独的文档任务中打开
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            // With MULTIPLE_TASK a new task is always created, so reuse depends only on the search
            // above.
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            //用于新文档模式下
            intent.addCategory(appletBean.getUrl());
           activity.startActivity(intent);
        }
    }


    /**
     * Same flow as the AppletBean overload, but the id, url and name travel as separate extras.
     */
    public void startActivity(Activity activity, int id, String url, String name) {

        boolean isExist = false;
        // a intent that launches an existing task with the given url if any
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasksList = am.getAppTasks();
            for (int i = 0; i < tasksList.size(); ++i) {
                //topActivity 需要 API 23
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && tasksList.get(i).getTaskInfo().topActivity != null) {
                    LogUtils.w("PrinelioWebActivity --> name:" + tasksList.get(i).getTaskInfo().topActivity.getClassName() + ","
                            + tasksList.get(i).getTaskInfo().id);

                    if (tasksList.get(i).getTaskInfo().topActivity
                            .getClassName().contains("PrineLioWebActivity") &&
                            !TextUtils.isEmpty(mSparseArray.get(tasksList.get(i).getTaskInfo().id)) &&
                            url.equals(mSparseArray.get(tasksList.get(i).getTaskInfo().id))) {
                        //将已存在的小程序任务带到前台
                        Intent intent = new Intent(activity, NullActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        tasksList.get(i).startActivity(activity, intent, null);
                        isExist = true;
                        break;
                    }
                }
            }
        }

        if (!isExist) {
            Intent intent = new Intent(activity, PrineLioWebActivity.class);
            intent.setAction(url);
            // The id is sent as a String, e.g. 7 becomes "7".
            intent.putExtra("id",id+"");
            intent.putExtra("Url", url);
            intent.putExtra("Name", name);
            //每个小程序在单独的文档任务中打开
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            //用于新文档模式下
            intent.addCategory(url);
            activity.startActivity(intent);
        }
    }
}
