/*
 * Retrofit endpoints for the moments feed: posting and deleting posts, listing all posts or one
 * user's posts, likes, and adding, deleting and querying comments. Each call takes a RequestBody
 * and returns an Observable of ZchatResponse.
 */
package com.prinelio.chat.common.net.api;

import com.prinelio.chat.common.net.ZchatResponse;
import com.prinelio.chat.ui.moments.beans.CommentBean;
import com.prinelio.chat.ui.moments.beans.MomentsBean;
import com.prinelio.chat.ui.moments.beans.MomentsDynamicBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * All paths except delete_comment start with "/", so they resolve from the host root;
 * delete_comment resolves relative to the base URL's path, so it reaches the same level only when
 * that base has no path.
 */
public interface MomentApi {
    //发送动态
    @POST("/send_moments_dynamic")
    Observable<ZchatResponse<MomentsBean>> postDynamic(@Body RequestBody body);

    //删除动态
    @POST("/delete_moments_dynamic")
    Observable<ZchatResponse<String>> delMomentDynamic(@Body RequestBody body);

    //获取朋友圈列表
    @POST("/get_moments_list")
    Observable<ZchatResponse<List<MomentsDynamicBean>>> getMomentsList(@Body RequestBody body);

    //获取用户的朋友圈动态
    @POST("/get_user_moments_list")
    Observable<ZchatResponse<List<MomentsDynamicBean>>> getUserMomentsList(@Body RequestBody body);

    //点赞
    @POST("/click_like")
    Observable<ZchatResponse<String>> clickLike(@Body RequestBody body);

    //添加评论
    @POST("/add_comment")
    Observable<ZchatResponse<CommentBean>> addComment(@Body RequestBody body);

    //删除评论
    @POST("delete_comment")
    Observable<ZchatResponse<String>> deleteComment(@Body RequestBody body);

    //查看评论
    @POST("/query_comment")
    Observable<ZchatResponse<List<CommentBean>>> queryComment(@Body RequestBody body);
}
