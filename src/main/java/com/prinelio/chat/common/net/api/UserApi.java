/*
 * Retrofit endpoints for contact tags, SMS codes, version checks, the login password, call tokens,
 * complaints and feedback.
 */
package com.prinelio.chat.common.net.api;

import com.prinelio.chat.common.net.ZchatResponse;
import com.prinelio.chat.ui.contact.model.TagListBean;
import com.prinelio.chat.ui.contact.model.UserTagBean;
import com.prinelio.chat.ui.contact.model.VoipTokenBean;
import com.prinelio.chat.ui.version.UpdateVersionBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Methods returning the raw ZchatResponse type leave result untyped, so Gson fills it with generic
 * maps, lists or numbers.
 */
public interface UserApi {

    @GET("/user/tag/v1/users")
    Observable<ZchatResponse<List<TagListBean>>> getTagList();

    @POST("/user/tag/v1")
    Observable<ZchatResponse> addTag(@Body RequestBody body);

    @HTTP(method = "DELETE", path = "/user/tag/v1/{tid}", hasBody = true)
    Observable<ZchatResponse> deleteTag(@Path("tid") String tid, @Body RequestBody body);

    /**
     * Modification uses POST on the same path that deleteTag sends DELETE to.
     */
    @POST("/user/tag/v1/{tid}")
    Observable<ZchatResponse> modifyTag(@Path("tid") String tid, @Body RequestBody body);

    @POST("/user/tag/v1/set/{uid}")
    Observable<ZchatResponse> setUserTag(@Path("uid") String uid, @Body RequestBody body);

    /**
     * friendUid is placed into the path, and Retrofit URL-encodes it.
     */
    @GET("/user/tag/v1/user/{friendUid}")
    Observable<ZchatResponse<List<UserTagBean>>> getUserTagList(@Path("friendUid") String friendUid);

    @POST("/user/tag/v1/{tid}/users")
    Observable<ZchatResponse> deleteTagUser(@Path("tid") String tid, @Body RequestBody body);

    @POST("/send_code")
    Observable<ZchatResponse> sendSmsCode(@Body RequestBody body);

    @POST("/check_app_version/v1")
    Observable<ZchatResponse<UpdateVersionBean>> checkUpdateVersion(@Body RequestBody body);

    @POST("/user_login_password_setting")
    Observable<ZchatResponse> setLoginPwd(@Body RequestBody body);

    /**
     * The Java parameter callid fills the {channelID} path segment.
     */
    @GET("/av/v1/auth/{channelID}")
    Observable<ZchatResponse<VoipTokenBean>> getVoipToken(@Path("channelID") String callid);

    @POST("/complain/v1")
    Observable<ZchatResponse> complain(@Body RequestBody body);

    @POST("/feedback/v1")
    Observable<ZchatResponse> tickling(@Body RequestBody body);

}
