/*
 * Sends one text message to several users at once. The recipients come in the intent extra
 * "userInfos"; after the views are bound, the conversation input panel is tied to the
 * keyboard-aware root layout, its audio button is hidden, its send button is shown, and the
 * recipients' names and count are listed. On send, a loading dialog opens and sendMessage builds a
 * RequestGroupSendBean with the sender uid, the comma-joined recipient uids and the content. It
 * serializes this with Gson, AES-encrypts it and posts it with OkHttp. The asynchronous reply
 * closes the dialog and then either finishes the screen or shows the error code and message.
 */
package com.prinelio.chat.ui.contact.groupsend;

import android.widget.TextView;

import butterknife.Bind;

import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.utils.AES;
import cn.wildfirechat.utils.Base64;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.prinelio.chat.R;
import com.prinelio.chat.app.Config;
import com.prinelio.chat.common.net.ZchatResponse;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.ui.dialog.LoadingDialog;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.contact.model.RequestGroupSendBean;
import com.prinelio.chat.ui.conversation.ConversationInputPanel;
import com.prinelio.chat.ui.user.UserViewModel;
import com.prinelio.chat.ui.widget.InputAwareLayout;
import com.prinelio.chat.ui.widget.KeyboardAwareLinearLayout;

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

public class GroupSendInputActivity extends BaseActivity implements KeyboardAwareLinearLayout.OnKeyboardShownListener, KeyboardAwareLinearLayout.OnKeyboardHiddenListener, ConversationInputPanel.OnConversationInputPanelStateChangeListener, ConversationInputPanel.OnConversationInputPanelSendListener {

    @Bind(R.id.tvFriendCount)
    TextView tvFriendCount;
    @Bind(R.id.tvFriend)
    TextView tvFriend;
    @Bind(R.id.rootLinearLayout)
    InputAwareLayout rootLinearLayout;

    @Bind(R.id.inputPanelFrameLayout)
    ConversationInputPanel inputPanel;

    /**
     * Filled from the intent; afterViews and sendMessage both call size() on it, so the extra must
     * be present.
     */
    List<UserInfo> userInfos;

    /**
     * UI相关的ViewModel
     */
    private UserViewModel mUserViewModel;

    /**
     * A new dialog is made for each send; both network callbacks dismiss it.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void beforeViews() {
        // Read from the intent under the key "userInfos".
        userInfos = getIntent().getParcelableArrayListExtra("userInfos");
    }

    @Override
    protected int contentLayout() {
        return R.layout.act_group_send_input;
    }

    @Override
    protected void afterViews() {
        mUserViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);


        // Keyboard show and hide events come back to this activity, which passes them on to the
        // input panel.
        rootLinearLayout.addOnKeyboardShownListener(this);
        rootLinearLayout.addOnKeyboardHiddenListener(this);
        // The panel needs the root layout to switch between the keyboard and its attached inputs.
        inputPanel.init(this, rootLinearLayout);
        inputPanel.setOnConversationInputPanelStateChangeListener(this);
        inputPanel.setOnConversationInputPanelSendListener(this);
        inputPanel.hideIvAudio();
        inputPanel.hideIvAndShowSend();

        // Joins display names with commas and no trailing comma. Example: users A, B and C give
        // "A,B,C", and the count hint gets 3.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < userInfos.size(); i++) {
            UserInfo userInfo = userInfos.get(i);
            String displayName = mUserViewModel.getUserDisplayName(userInfo);
            builder.append(displayName);
            if (i < userInfos.size() - 1) {
                builder.append(",");
            }
        }
        tvFriendCount.setText(getString(R.string.group_send_friend_count_hint, userInfos.size()));
        tvFriend.setText(builder.toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the panel react to the screen going into the background.
        inputPanel.onActivityPause();
    }

    @Override
    public void onBackPressed() {
        // With an attached input open, Back only closes it and collapses the panel; a second Back
        // leaves the screen.
        if (rootLinearLayout.getCurrentInput() != null) {
            rootLinearLayout.hideAttachedInput(true);
            inputPanel.collapse();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onInputPanelExpanded() {

    }

    @Override
    public void onInputPanelCollapsed() {

    }

    @Override
    public void onKeyboardShown() {
        inputPanel.onKeyboardShown();
    }

    @Override
    public void onKeyboardHidden() {
        inputPanel.onKeyboardHidden();
    }

    @Override
    public void onSend(String content) {
        // The dialog stays up until one of the callbacks in sendMessage dismisses it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setTvProgress(AppUtil.getString(R.string.group_send_sending));
        loadingDialog.show();
        sendMessage(content, userInfos);
    }

    private void sendMessage(String content, List<UserInfo> userInfos) {
        String uid = WfcUIKit.getAppScopeViewModel(UserViewModel.class).getUserId();
        RequestGroupSendBean bean = new RequestGroupSendBean();
        bean.setSender(uid);
        RequestGroupSendBean.ConvBean convBean = new RequestGroupSendBean.ConvBean();
        // The conversation type and the payload type below are fixed values, set the same way for
        // every send.
        convBean.setType(0);
        StringBuilder builder = new StringBuilder();
        // Joins uids the same way as the names. Example: uids u1 and u2 give target "u1,u2".
        for (int i = 0; i < userInfos.size(); i++) {
            builder.append(userInfos.get(i).uid + (i < userInfos.size() - 1 ? "," : ""));
        }
        convBean.setTarget(builder.toString());
        bean.setConv(convBean);
        RequestGroupSendBean.PayloadBean payloadBean = new RequestGroupSendBean.PayloadBean();
        payloadBean.setContent(content);
        payloadBean.setType(1);
        bean.setPayload(payloadBean);
        Gson gson = new Gson();
        String json = gson.toJson(bean);

        //aesKey
        int[] aesKey = ChatManager.Instance().getAesKey();
        // The key is given as ints, and each cast keeps only the low 8 bits. Example: 200 becomes
        // the byte -56.
        byte[] aesdata = new byte[aesKey.length];
        for (int i = 0; i < aesKey.length; i++) {
            aesdata[i] = (byte) aesKey[i];
        }
        //加密uid和cid
        String aesUid = new String(Base64.getEncoder().encode(AES.AESEncrypt(uid.getBytes(), aesdata)));
        // If encrypting the client id throws, the cid header is sent as an empty string. The uid
        // encryption above has no catch, so a failure there ends sendMessage before any request is
        // made.
        String aesCId = "";
        try {
            aesCId = new String(Base64.getEncoder().encode(AES.AESEncrypt(ChatManager.Instance().getClientId().getBytes(), aesdata)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // key for the request body: first 16 chars of the secret
        String keysubstring = ChatManager.Instance().getSecret().substring(0, 16);
        //加密请求内容
        String data = new String(Base64.getEncoder().encode(AES.AESEncrypt(json.getBytes(), keysubstring.getBytes())));
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The body is a JSON object with one "data" field holding Base64 ciphertext; it is built
        // by concatenation, which works because Base64 has no quote or backslash characters.
        String bodyJson = "{\"data\":\"" + data + "\"}";
        RequestBody requestBody = RequestBody.create(JSON, bodyJson);
        // The uid and cid headers carry the encrypted ids; the host and port come from Config.
        Request request = new Request.Builder()
                .addHeader("uid", aesUid)
                .addHeader("cid", aesCId)
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .url(Config.IP + ":" + Config.IM_SERVER_PORT + "/api/sendMassMessage/v1")
                .post(requestBody)
                .build();
        // Logs the encrypted body, not the plain message.
        LogUtils.w("header--> Content-Type:application/json;charset=UTF-8,requestData;" + bodyJson);
        // A new client with 30 second read and write timeouts is built for each send; enqueue
        // returns at once, and the result arrives in a callback.
        new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //网络错误
                loadingDialog.dismiss();
                // Any transport failure closes the dialog and shows the network error text, and
                // the screen stays open.
                ToastUtils.showShort(R.string.network_error_code);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully and parsed with the Gson instance that built the request.
                String responseData = response.body().string();
                ZchatResponse zchatResponse = gson.fromJson(responseData, ZchatResponse.class);
                LogUtils.w("GroupSend:" + responseData);
                loadingDialog.dismiss();
                // Code 0 counts as success and closes the screen. Any other code shows the network
                // error text followed by the code and message, for example code 5 with message "x"
                // gives that text, then "5,x".
                if (zchatResponse.code == 0) {
                    ToastUtils.showShort(R.string.group_send_success);
                    finish();
                } else {
                    ToastUtils.showShort(AppUtil.getString(R.string.network_error_code) + zchatResponse.code + "," + zchatResponse.message);
                }
            }
        });
    }
}
