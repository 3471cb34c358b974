/*
 * Lazily created singleton around the user Retrofit service, covering SMS codes, version checks,
 * nudges, complaints, contact tags, the login password and VoIP tokens. Most methods serialize a
 * map of their arguments as a UTF-8 JSON body. Some pass ids as direct call arguments instead of,
 * or as well as, a body. Every returned Observable makes its request on the io scheduler and emits
 * on the Android main thread, and nothing is sent until a caller subscribes.
 */
package com.prinelio.chat.common.net.repository;

import android.text.TextUtils;

import com.prinelio.chat.common.net.RetrofitManager;
import com.prinelio.chat.common.net.ZchatResponse;
import com.prinelio.chat.common.net.api.UserApi;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.tool.ParseBox;
import com.prinelio.chat.ui.contact.model.RequestPostTagUserBean;
import com.prinelio.chat.ui.contact.model.RequestUidBean;
import com.prinelio.chat.ui.contact.model.TagListBean;
import com.prinelio.chat.ui.contact.model.UserTagBean;
import com.prinelio.chat.ui.contact.model.VoipTokenBean;
import com.prinelio.chat.ui.version.UpdateVersionBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserRepository {
    private UserApi userApi;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile pairs with the double-checked locking in getInstance so other threads never see a
     * partly built instance.
     */
    private static volatile UserRepository mInstance;

    /**
     * The constructor is public, so instances besides the shared one from getInstance can be
     * created directly.
     */
    public UserRepository() {
        userApi = RetrofitManager.create(UserApi.class);
    }

    /**
     * The inner null check under the class lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static UserRepository getInstance() {
        if (mInstance == null) {
            synchronized (UserRepository.class) {
                if (mInstance == null) {
                    mInstance = new UserRepository();
                }
            }
        }
        return mInstance;
    }

    /**
     * 发送验证码
     *
     * @param mobile      手机号码
     * @param countryCode 国家区号
     * @param smsType     验证码类型
     */
    public Observable<ZchatResponse> getSmsCode(String mobile, String countryCode, int smsType) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("mobile", mobile);
        requestMap.put("countryCode", countryCode);
        // String concatenation turns smsType into text, which keeps the map String-valued and
        // sends the value as a JSON string; for example, 2 is sent as "2".
        requestMap.put("smsType", "" + smsType);
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(requestMap));
        return userApi.sendSmsCode(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 检测版本更新
     *
     * @param versionCode 版本号
     * @param appCode     项目名称
     * @param clientType  客户端类型
     */
    public Observable<ZchatResponse<UpdateVersionBean>> checkUpdateVersion(int versionCode, String appCode, int clientType) {
        // The Object-valued map lets versionCode and clientType serialize as JSON numbers next to
        // the string appCode.
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("versionCode", versionCode);
        requestMap.put("appCode", appCode);
        requestMap.put("clientType", clientType);
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(requestMap));
        return userApi.checkUpdateVersion(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 挠一挠
     */
    public Observable<ZchatResponse> tickling(String targetId, int targetType) {
        HashMap<String, Object> requestMap = new HashMap<>();
        // The target id is sent under the key content and the target type under type.
        requestMap.put("content", targetId);
        requestMap.put("type", targetType);
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(requestMap));

        return userApi.tickling(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 举报
     */
    public Observable<ZchatResponse> complain(String type, String targetId, int targetType, String content,
                                              String urls) {

        // All five values go into one body. type is a string while targetType stays an int, and
        // urls travels as a single string.
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("targetId", targetId);
        requestMap.put("targetType", targetType);
        requestMap.put("type", type);
        requestMap.put("content", content);
        requestMap.put("urls", urls);
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(requestMap));

        return userApi.complain(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 标签列表
     */
    public Observable<ZchatResponse<List<TagListBean>>> getTagList() {
        return userApi.getTagList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加标签
     */
    public Observable<ZchatResponse> createTag(String tagName, ArrayList<String> uids) {
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("name", tagName);
        // A null uids list leaves the users field out entirely, while an empty list sends an empty
        // users array. Each uid is wrapped in a RequestUidBean.
        if (uids != null) {
            ArrayList<RequestUidBean> uidList = new ArrayList<>();
            for (String uid : uids) {
                RequestUidBean bean = new RequestUidBean(uid);
                uidList.add(bean);
            }
            requestMap.put("users", uidList);
        }
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(requestMap));
        return userApi.addTag(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改标签
     */
    public Observable<ZchatResponse> modifyTag(int tagId, String tagName, ArrayList<String> uids) {
        HashMap<String, Object> requestMap = new HashMap<>();
        // Adds the tag id under tid to the same name and users body shape that createTag builds.
        requestMap.put("tid", tagId);
        requestMap.put("name", tagName);
        if (uids != null) {
            ArrayList<RequestUidBean> uidList = new ArrayList<>();
            for (String uid : uids) {
                RequestUidBean bean = new RequestUidBean(uid);
                uidList.add(bean);
            }
            requestMap.put("users", uidList);
        }
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(requestMap));
        return userApi.addTag(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除标签
     */
    public Observable<ZchatResponse> deleteTag(int tagId) {
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("tid", tagId);
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(requestMap));
        // The tag id is sent twice: as a string argument to the service call and as tid in the
        // body.
        return userApi.deleteTag(tagId + "", requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 标签删除某个好友
     */
    public Observable<ZchatResponse> deleteTagUser(int tagId, String uId) {
        HashMap<String, Object> requestMap = new HashMap<>();
        // Always sends a one-element users list, so removing several users takes one call each.
        // The tag id goes only as a call argument.
        ArrayList<RequestUidBean> uidList = new ArrayList<>();
        RequestUidBean bean = new RequestUidBean(uId);
        uidList.add(bean);
        requestMap.put("users", uidList);
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(requestMap));
        return userApi.deleteTagUser(tagId + "", requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 登录密码设置
     *
     * @param mobile 电话
     */
    public Observable<ZchatResponse> setLoginPwd(String mobile, String oldPwd, String newPwd) {
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("mobile", mobile);
        // A null or empty oldPwd leaves that field out of the body. mobile, newPwd and the
        // merchant id from AppUtil.getMerchantId are always sent.
        if (!TextUtils.isEmpty(oldPwd)) {
            requestMap.put("oldPwd", oldPwd);
        }
        requestMap.put("newPwd", newPwd);
        requestMap.put("merchantId", AppUtil.getMerchantId());

        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(requestMap));
        return userApi.setLoginPwd(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某个用户的标签
     *
     * @param userId 用户id
     */
    public Observable<ZchatResponse<List<UserTagBean>>> getUserTagList(String userId) {
        // No body is built; the user id is passed straight to the service call.
        return userApi.getUserTagList(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 给好友打标签
     *
     * @param userId   用户id
     */

    public Observable<ZchatResponse> setUserTag(String userId, List<String> tagNames) {
        HashMap<String, Object> requestMap = new HashMap<>();

        ArrayList<RequestPostTagUserBean> beans = new ArrayList<>();
        // Each tag name is wrapped in a RequestPostTagUserBean and sent as the tags array, with
        // the user id as a separate call argument. A null tagNames list throws before any request,
        // while an empty one sends an empty array.
        for (int i = 0; i < tagNames.size(); i++) {
            RequestPostTagUserBean bean = new RequestPostTagUserBean(tagNames.get(i));
            beans.add(bean);
        }
        requestMap.put("tags", beans);
        RequestBody requestBody = RequestBody.create(JSON, ParseBox.objectToJson(requestMap));
        return userApi.setUserTag(userId, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取VoIP令牌
     */
    public Observable<ZchatResponse<VoipTokenBean>> getVoipToken(String userId) {
        // As in getUserTagList, only the user id is passed and no JSON body is built.
        return userApi.getVoipToken(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
