/*
 * Retrofit endpoints that list, add, delete and record the use of mini-programs for users and
 * groups. Each call posts a RequestBody, or no body at all, and returns a ZchatResponse wrapped in
 * an RxJava Observable.
 */
package com.prinelio.chat.common.net.api;

import com.prinelio.chat.common.net.ZchatResponse;
import com.prinelio.chat.ui.conversation.group.bean.AppletBean;
import com.prinelio.chat.ui.conversation.group.bean.OfficialAppletBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every path begins with "/", so each resolves against the host root and ignores any path in the
 * base URL; getOfficialAppList and getUserAppHistory post with no body.
 */
public interface AppletApi {

    /*获取小程序列表*/
    @POST("/grouper_app_list")
    Observable<ZchatResponse<List<AppletBean>>> getGroupAppFromManager(@Body RequestBody body);

    /*添加小程序列表*/
    @POST("/add_group_app")
    Observable<ZchatResponse<String>> addApp(@Body RequestBody body);

    /*删除小程序*/
    @POST("/del_group_app")
    Observable<ZchatResponse<String>> deleteApp(@Body RequestBody body);

    /*获取全部小程序*/
    @POST("/adj_grouper_app_list")
    Observable<ZchatResponse<List<AppletBean>>> getAllList(@Body RequestBody body);

    /*修改小程序 历史表*/
    @POST("/update_app_user_history")
    Observable<ZchatResponse<String>> updateApp(@Body RequestBody body);

    /*获取对应组的小程序*/
    @POST("/group_chat_app")
    Observable<ZchatResponse<List<AppletBean>>> getGroupApp(@Body RequestBody body);

    //官方小程序
    @POST("/adj_user_app")
    Observable<ZchatResponse<OfficialAppletBean>> getOfficialAppList();

    //获取群内官方小程序
    @POST("/adj_grouper_app")
    Observable<ZchatResponse<OfficialAppletBean>> getGroupOfficialAppList(@Body RequestBody body);

    //获取历史记录
    @POST("/user_app_history")
    Observable<ZchatResponse<List<AppletBean>>> getUserAppHistory();
}
