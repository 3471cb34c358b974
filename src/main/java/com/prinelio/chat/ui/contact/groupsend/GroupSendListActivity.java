/*
 * Shows the user's past group sends and lets the user delete them or start a new one. Each time
 * the screen becomes visible, onStart calls getData, which posts to the server's mass-message
 * endpoint and passes the parsed list to GroupSendListAdapter. A long press on a row asks for
 * confirmation, then deleteMessage posts an encrypted delete request and, on success, calls
 * getData again. Both requests put the AES-encrypted, Base64 user id and client id into the uid
 * and cid headers. Their OkHttp callbacks run off the UI thread, so adapter updates go through
 * runOnUiThread.
 */
package com.prinelio.chat.ui.contact.groupsend;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.utils.AES;
import cn.wildfirechat.utils.Base64;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.prinelio.chat.R;
import com.prinelio.chat.app.Config;
import com.prinelio.chat.common.net.ZchatResponse;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.ui.dialog.LoadingDialog;
import com.prinelio.chat.common.ui.dialog.SureDialog;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.contact.model.GroupSendListBean;
import com.prinelio.chat.ui.contact.model.RequestGroupSendDeleteBean;
import com.prinelio.chat.ui.manager.JumpManager;
import com.prinelio.chat.ui.user.UserViewModel;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 群发列表
 */
public class GroupSendListActivity extends BaseActivity {
    /**
     * Created in afterViews and given new rows by each successful getData response.
     */
    GroupSendListAdapter mGroupSendListAdapter;
    @Bind(R.id.rvGroupSendList)
    RecyclerView rvGroupSendList;

    @Override
    protected int contentLayout() {
        return R.layout.act_group_send_list;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
    }

    @Override
    protected void afterViews() {
        rvGroupSendList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mGroupSendListAdapter = new GroupSendListAdapter();
        rvGroupSendList.setAdapter(mGroupSendListAdapter);
        // A long press only opens a confirmation dialog. Nothing is sent to the server unless the
        // user confirms, and then the row's mid and messageId go to deleteMessage.
        mGroupSendListAdapter.setOnGroupSendListClickListener(new GroupSendListAdapter.OnGroupSendListClickListener() {
            @Override
            public void onLongClick(View view, GroupSendListBean groupSendListBean) {
                SureDialog.show(GroupSendListActivity.this, AppUtil.getString(R.string.group_send_delete_hint), new SureDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        deleteMessage(groupSendListBean.getMid(), groupSendListBean.getMessageId());
                    }
                });
            }
        });
        // The toolbar's right icon opens the helper's detail page, not a menu.
        getPrinelioToolbar().setIvRight(R.mipmap.ic_more_black);
        getPrinelioToolbar().setIvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGroupSendDetail();
            }
        });
        // One dialog is created here and reused by every delete. deleteMessage shows it without a
        // null check, so it relies on afterViews having run first.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setTvProgress(AppUtil.getString(R.string.group_send_deleting));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list reloads each time the activity becomes visible again, so a send composed on the
        // following screens appears on return without a manual refresh.
        getData();
    }

    /**
     * 显示群发助手详情
     */
    private void showGroupSendDetail() {
        // Builds a local UserInfo with fixed strings instead of fetching one, so the user-details
        // page can present the helper. Its type is 1, the same value the contact picker removes
        // from the friend list.
        UserInfo userInfo = new UserInfo();
        userInfo.type = 1;
        userInfo.name = AppUtil.getString(R.string.group_send);
        userInfo.extra = AppUtil.getString(R.string.group_send_detail_content);
        userInfo.uid = "group_send_helper";
        JumpManager.gotoUserDetails(GroupSendListActivity.this, userInfo, 0);
    }

    LoadingDialog loadingDialog;

    /**
     * 删除某条数据
     *
     * @param mid
     * @param messageId
     */
    private void deleteMessage(int mid, long messageId) {
        // The JSON of mid and messageId is AES-encrypted with the first 16 characters of the
        // client secret, Base64-encoded and wrapped as {"data": ...}. The user id and client id
        // are encrypted with the chat AES key instead and sent as headers.
        UserViewModel userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        String userId = userViewModel.getUserId();
        RequestGroupSendDeleteBean requestGroupSendDeleteBean = new RequestGroupSendDeleteBean();
        requestGroupSendDeleteBean.setMid(mid);
        requestGroupSendDeleteBean.setMessageId(messageId);
        Gson gson = new Gson();
        String json = gson.toJson(requestGroupSendDeleteBean);
        int[] aesKey = ChatManager.Instance().getAesKey();
        byte[] bytes = new byte[aesKey.length];
        // Each int is narrowed to its low 8 bits, for example 200 becomes (byte) -56, turning the
        // int array from getAesKey into the byte key that AES.AESEncrypt takes.
        for (int i = 0; i < aesKey.length; i++) {
            bytes[i] = (byte) aesKey[i];
        }
        String uid = new String(Base64.getEncoder().encode(AES.AESEncrypt(userId.getBytes(), bytes)));
        String cid = "";

        // If encrypting the client id throws, the trace is printed and the request is still sent,
        // but the cid header does not hold the encrypted client id.
        try {
            cid = new String(Base64.getEncoder().encode(AES.AESEncrypt(ChatManager.Instance().getClientId().getBytes(), bytes)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String secret = ChatManager.Instance().getSecret();
        // substring throws StringIndexOutOfBoundsException when the secret is shorter than 16
        // characters. The bytes of those 16 characters are the body's AES key.
        final String key = secret.substring(0, 16);
        String data = new String(Base64.getEncoder().encode(AES.AESEncrypt(json.getBytes(), key.getBytes())));
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The body is built by string concatenation. Base64 output contains only letters, digits,
        // '+', '/' and '=', so it needs no JSON escaping inside the quotes.
        String bodyJson = "{" +
                "\"data\":\"" + data + "\"" +
                "}";
        RequestBody body = RequestBody.create(JSON, bodyJson);
        Request.Builder builder = new Request.Builder()
                .addHeader("uid", uid)
                .addHeader("cid", cid)
                .addHeader("Content-Type", "application/json;charset=UTF-8");

        Request request = builder.url(Config.IP + ":" + Config.IM_SERVER_PORT + "/api/delMassMessage/v1").post(body).build();

        // A new client with 30-second read and write timeouts is built for each call.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // The dialog is shown before the call is queued. Each callback path below dismisses it: a
        // network failure, an unparseable body (through onFailure), and any parsed response.
        loadingDialog.show();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingDialog.dismiss();
                ToastUtils.showShort(R.string.network_error_code);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as one string. OkHttp lets string() be called only once
                // per response.
                String result = response.body().string();
                ZchatResponse zchatResponse;
                try {
                    // Gson returns null for an empty body and throws JsonParseException for
                    // malformed JSON. Both cases leave zchatResponse null.
                    zchatResponse = gson.fromJson(result, ZchatResponse.class);
                } catch (JsonParseException e) {
                    zchatResponse = null;
                }
                LogUtils.w("GroupSend:" + result);
                // An empty or non-JSON body is no answer from the server: the request failed.
                if (zchatResponse == null) {
                    // Calling onFailure dismisses the dialog and shows the network error toast,
                    // the same as a transport failure.
                    onFailure(call, new IOException(result));
                    return;
                }
                loadingDialog.dismiss();
                // Code 0 means success. getData then reloads the list so the deleted row
                // disappears.
                if (zchatResponse.code == 0) {
                    ToastUtils.showShort(R.string.delete_success);
                    getData();
                } else {
                    // For example, code 500 with message "busy" shows the network error text
                    // followed by "500,busy".
                    ToastUtils.showShort(AppUtil.getString(R.string.network_error_code) + zchatResponse.code + "," + zchatResponse.message);
                }
            }
        });

    }


    /**
     * 新群发
     *
     * @param view
     */
    @OnClick(R.id.tvNewGroupSend)
    public void onGroupSend(View view) {
        // This screen is not finished here, so onStart reloads the list when the user comes back.
        startActivity(new Intent(this, GroupSendSelectManActivity.class));
    }

    /**
     * Builds the same encrypted uid and cid headers as deleteMessage, but posts no payload. A
     * parsed list with code 0 replaces the adapter's data on the UI thread.
     */
    private void getData() {
        UserViewModel userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        String userId = userViewModel.getUserId();

        int[] aesKey = ChatManager.Instance().getAesKey();
        byte[] bytes = new byte[aesKey.length];
        for (int i = 0; i < aesKey.length; i++) {
            bytes[i] = (byte) aesKey[i];
        }
        String uid = new String(Base64.getEncoder().encode(AES.AESEncrypt(userId.getBytes(), bytes)));
        String cid = "";

        try {
            cid = new String(Base64.getEncoder().encode(AES.AESEncrypt(ChatManager.Instance().getClientId().getBytes(), bytes)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The body is empty; the only per-user data in this request are the encrypted uid and cid
        // headers.
        RequestBody body = RequestBody.create(JSON, "");
        Request.Builder builder = new Request.Builder()
                .addHeader("uid", uid)
                .addHeader("cid", cid)
                .addHeader("Content-Type", "application/json;charset=UTF-8");

        Request request = builder.url(Config.IP + ":" + Config.IM_SERVER_PORT + "/api/getMassMessage/v1").post(body).build();

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showShort(R.string.network_error_code);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                ZchatResponse<List<GroupSendListBean>> parsed;
                try {
                    // The anonymous TypeToken subclass keeps the generic type, so result is parsed
                    // as a List of GroupSendListBean rather than raw maps.
                    parsed = gson.fromJson(result, new TypeToken<ZchatResponse<List<GroupSendListBean>>>() {
                    }.getType());
                } catch (JsonParseException e) {
                    parsed = null;
                }
                ZchatResponse<List<GroupSendListBean>> zchatResponse = parsed;
                LogUtils.w("GroupSend:" + result);
                // An empty or non-JSON body is no answer from the server: the request failed.
                if (zchatResponse == null) {
                    onFailure(call, new IOException(result));
                    return;
                }
                if (zchatResponse.code == 0) {
                    // The adapter and RecyclerView are touched only on the UI thread, because this
                    // callback runs on an OkHttp worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // setData receives the result even when it is null. Scrolling happens
                            // only for a non-null list, to its last index: five items scroll to
                            // position 4.
                            mGroupSendListAdapter.setData(zchatResponse.result);
                            if (zchatResponse.result != null) {
                                rvGroupSendList.scrollToPosition(zchatResponse.result.size() - 1);
                            }
                        }
                    });
                } else {
                    ToastUtils.showShort(AppUtil.getString(R.string.network_error_code) + zchatResponse.code + "," + zchatResponse.message);
                }
            }
        });
    }
}
