/*
 * Lazily created singleton around the applet Retrofit service. Each method puts its arguments into
 * a map and serializes it as a UTF-8 JSON body. It returns the service's Observable, set to make
 * the request on the io scheduler and emit on the Android main thread. Nothing is sent until a
 * caller subscribes.
 */
package com.prinelio.chat.common.net.repository;

import com.prinelio.chat.common.net.RetrofitManager;
import com.prinelio.chat.common.net.ZchatResponse;
import com.prinelio.chat.common.net.api.AppletApi;
import com.prinelio.chat.tool.ParseBox;
import com.prinelio.chat.ui.conversation.group.bean.AppletBean;
import com.prinelio.chat.ui.conversation.group.bean.OfficialAppletBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AppletRepository {
    private AppletApi mAppletApi;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile AppletRepository mInstance;

    private AppletRepository() {
        mAppletApi = RetrofitManager.create(AppletApi.class);
    }

    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static AppletRepository getInstance() {
        if (mInstance == null) {
            synchronized (AppletRepository.class) {
                if (mInstance == null) {
                    mInstance = new AppletRepository();
                }
            }

        }
        return mInstance;
    }

    public AppletApi getAppletApi() {
        return mAppletApi;
    }


    /**
     * 获取群聊的小程序列表
     */
    public Observable<ZchatResponse<List<AppletBean>>> getGroupApp(String groupNo) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("groupNo", groupNo);
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(requestMap));
        // subscribeOn moves the HTTP call off the main thread, and observeOn delivers the
        // ZchatResponse back on the main thread. The same pair ends every method in this class.
        return getAppletApi().getGroupApp(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same single-field groupNo body as getGroupApp but sends it to the service's
     * getGroupAppFromManager call.
     */
    public Observable<ZchatResponse<List<AppletBean>>> getGroupAppFromManager(String groupNo) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("groupNo", groupNo);
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(requestMap));
        return getAppletApi().getGroupAppFromManager(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取所有小程序列表
     */
    public Observable<ZchatResponse<List<AppletBean>>> getAllList(String groupNo) {
        // Although this lists all applets, the request still carries the groupNo field.
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("groupNo", groupNo);
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(requestMap));
        return getAppletApi().getAllList(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 从列表删除小程序
     */
    public Observable<ZchatResponse<String>> deleteApp(String groupNo, String appId) {
        // deleteApp and addApp send the same two-field body, groupNo and appId, and differ only in
        // the service call.
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("groupNo", groupNo);
        requestMap.put("appId", appId);
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(requestMap));
        return getAppletApi().deleteApp(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 从列表添加小程序
     */
    public Observable<ZchatResponse<String>> addApp(String groupNo, String appId) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("groupNo", groupNo);
        requestMap.put("appId", appId);
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(requestMap));
        return getAppletApi().addApp(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改小程序点击使用次数
     */
    public Observable<ZchatResponse<String>> updateApp(String id) {
        HashMap<String, Integer> requestMap = new HashMap<>();
        // Integer.valueOf parses the string id so that it serializes as a JSON number. A null or
        // non-numeric id throws NumberFormatException here, before any Observable is returned.
        requestMap.put("id", Integer.valueOf(id));
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(requestMap));
        return getAppletApi().updateApp(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 使用过的小程序列表
     */
    public Observable<ZchatResponse<List<AppletBean>>> getUserAppHistory() {
        return getAppletApi().getUserAppHistory().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 官方工具列表
     */
    public Observable<ZchatResponse<OfficialAppletBean>> getOfficialAppList() {
        return getAppletApi().getOfficialAppList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the same response type as getOfficialAppList, scoped by a groupNo body.
     */
    public Observable<ZchatResponse<OfficialAppletBean>> getGroupOfficialAppList(String groupNo) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("groupNo", groupNo);
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(requestMap));
        return getAppletApi().getGroupOfficialAppList(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


}
