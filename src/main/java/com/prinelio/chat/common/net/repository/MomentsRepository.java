/*
 * Lazily created singleton around the moments Retrofit service, covering posts, comments and
 * likes. Each method packs its arguments into a map and serializes it as a UTF-8 JSON body. It
 * returns the service's Observable, which makes the request on the io scheduler and emits on the
 * Android main thread once subscribed. List queries page with a lastId cursor and a fixed size of
 * 20.
 */
package com.prinelio.chat.common.net.repository;

import com.prinelio.chat.common.net.RetrofitManager;
import com.prinelio.chat.common.net.ZchatResponse;
import com.prinelio.chat.common.net.api.MomentApi;
import com.prinelio.chat.tool.ParseBox;
import com.prinelio.chat.ui.moments.beans.CommentBean;
import com.prinelio.chat.ui.moments.beans.ImageUploadBean;
import com.prinelio.chat.ui.moments.beans.MomentsBean;
import com.prinelio.chat.ui.moments.beans.MomentsDynamicBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MomentsRepository {
    private MomentApi momentApi;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile makes the double-checked locking in getInstance give other threads a fully
     * constructed instance.
     */
    private static volatile MomentsRepository mInstance;

    private MomentsRepository() {
        momentApi = RetrofitManager.create(MomentApi.class);
    }

    /**
     * The second null check inside the lock keeps two threads that both passed the first check
     * from building two instances.
     */
    public static MomentsRepository getInstance() {
        if (mInstance == null) {
            synchronized (MomentsRepository.class) {
                if (mInstance == null) {
                    mInstance = new MomentsRepository();
                }
            }
        }
        return mInstance;
    }


    public MomentApi getMomentApi() {
        return momentApi;
    }

    /**
     * 发送带图片的动态
     */
    public Observable<ZchatResponse<MomentsBean>> postDynamic(String content, List<ImageUploadBean> lists) {
        // Each picture becomes its own map with big and small entries, so the JSON field pictures
        // is an array of objects. An empty list sends an empty array, and a null list throws
        // before any request is made.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("content", content);
        List pictures = new ArrayList();
        for (ImageUploadBean bean : lists) {
            // Hashtable rejects null values, so a bean whose big or small is null throws
            // NullPointerException while the body is being built.
            Hashtable hashtable = new Hashtable();
            hashtable.put("big", bean.big);
            hashtable.put("small", bean.small);
            pictures.add(hashtable);
        }
        map.put("pictures", pictures);
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(map));
        return getMomentApi().postDynamic(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取动态列表
     */
    public Observable<ZchatResponse<List<MomentsDynamicBean>>> getMomentsList(String lastId) {
        // Paging uses lastId as the cursor and asks for a fixed 20 entries per request.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("lastId", lastId);
        map.put("size", 20);
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(map));
        return getMomentApi().getMomentsList(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取自己或其他人的动态列表
     *
     * @param lastId      最后加载的id
     * @param publishId   要获取动态的用户id
     */
    public Observable<ZchatResponse<List<MomentsDynamicBean>>> getUserMomentsList(String lastId, String publishId) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("lastId", lastId);
        map.put("size", 20);
        // The publishId argument is sent under the JSON key publisherId.
        map.put("publisherId", publishId);
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(map));
        return getMomentApi().getUserMomentsList(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除动态
     */
    public Observable<ZchatResponse<String>> delMomentDynamic(String dynamicId, String userId) {
        // delMomentDynamic and deleteComment build identical id and userId bodies; only the
        // service call tells them apart.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("id", dynamicId);
        map.put("userId", userId);
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(map));
        return getMomentApi().delMomentDynamic(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取评论列表
     */
    public Observable<ZchatResponse<List<CommentBean>>> queryComment(String dynamicId, String commentId) {
        // Comments page the same way as moments: commentId is the cursor, sent as lastId with size
        // 20, and dynamicId scopes the query to one post.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("dynamicId", dynamicId);
        map.put("lastId", commentId);
        map.put("size", 20);
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(map));
        return getMomentApi().queryComment(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加评论
     */
    public Observable<ZchatResponse<CommentBean>> addComment(String dynamicId,String commentId, String replyUserId, String comment) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("dynamicId", dynamicId);
        // commentId is sent as parentId and replyUserId as replyUId, in the same body as dynamicId
        // and content.
        map.put("parentId", commentId);
        map.put("replyUId", replyUserId);
        map.put("content", comment);
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(map));
        return getMomentApi().addComment(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 删除评论
     */
    public Observable<ZchatResponse<String>> deleteComment(String id, String userId) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userId", userId);
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(map));
        return getMomentApi().deleteComment(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 点赞
     */
    public Observable<ZchatResponse<String>> clickLike(String dynamicId, String userId) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("dynamicId", dynamicId);
        // The userId argument is sent under publisherId, not userId.
        map.put("publisherId", userId);
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(map));
        return getMomentApi().clickLike(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }



}
