/*
 * Shared singleton that holds the Agora engine for one call at a time and carries call signalling
 * as chat messages. Outgoing calls start in startCall, which sends a CALL_CODE invite carrying a
 * fresh channel id and token; incoming signals arrive in onCall, where an invite is either
 * accepted into the stored channel/token state or answered with CALLING_CODE, and every other code
 * is passed to the screen through setStatus. Engine events are reposted to the handler made in the
 * constructor and then delivered to the single registered OnRtcCallListener. createRtc and
 * destroyRtc bracket a call, and the flags isConnect and isConnecting and the join time are shared
 * between these paths.
 */
package com.prinelio.chat.ui.voip;

import android.content.Context;
import android.os.Handler;

import cn.wildfirechat.message.CallStartMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.VoipSignalMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnVoipCallListener;

import com.blankj.utilcode.util.LogUtils;
import com.prinelio.chat.common.net.listener.BaseObserver;
import com.prinelio.chat.common.net.repository.UserRepository;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.contact.model.VoipTokenBean;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.UUID;

public class RtcManager implements OnVoipCallListener {

    private static final int OUTTIME = 40;

    /**
     * Signal codes sent in VoipSignalMessageContent and reused as the end status of call records;
     * in the code shown, GET_TOKEN_FAIL_CODE is only passed to setStatus locally and is never
     * sent.
     */
    public static final int CALL_CODE = 0;

    public static final int TAKE_CODE = 1;

    public static final int REFUSE_CODE = 2;

    public static final int V_TO_A_CODE = 3;

    public static final int V_TO_A_TAKE_CODE = 4;

    public static final int CALLING_CODE = 5;

    public static final int JOIN_CHANNEL_FAIL_CODE = 6;

    public static final int GET_TOKEN_FAIL_CODE = -1;

    private RtcEngine mRtcEngine;

    private int mSelfUid;

    private int mRemoteUid;

    /**
     * Wall-clock time of the local channel join; 0 means the call never joined, and getConnectTime
     * and sendCallMessage both depend on it.
     */
    private long mJoinTime;

    private long mRemoteJoinTime;

    private boolean isOnlyAudio;

    private static volatile RtcManager mInstance;

    private String targetId;

    private String channelId;

    private String token;//动态秘钥

    private boolean isConnect;

    /**
     * True from createRtc or an accepted invite until destroyRtc; while it or isConnect is set,
     * new invites get a busy reply.
     */
    private boolean isConnecting;

    private OnRtcCallListener mOnRtcCallListener;

    private Handler mMainThreadHandler;



    public RtcManager() {
        // Handler() binds to the looper of the thread that first creates the instance, and the
        // engine callbacks below post through it.
        mMainThreadHandler = new Handler();
        ChatManager.Instance().addOnVoipCallListener(this);
    }

    /**
     * 提供静态加锁方法，初始化rtcManager
     */
    public static RtcManager getInstance() {

        // Double-checked locking on the volatile field creates at most one instance through this
        // method, so the voip listener is registered once.
        if (mInstance == null) {
            synchronized (RtcManager.class) {
                if (mInstance == null) {
                    mInstance = new RtcManager();
                }
            }
        }
        return mInstance;
    }

    public void init() {
    }

    /**
     * 创建rtc
     * @param context
     * @param isOnlyAudio
     */
    public RtcEngine createRtc(Context context, boolean isOnlyAudio,String targetId) {
        // Mode and target are updated even when an engine already exists, but then the connection
        // flags and times are returned unchanged.
        this.isOnlyAudio = isOnlyAudio;
        this.targetId=targetId;
        if (mRtcEngine != null) {
            return mRtcEngine;
        }
        isConnect = false;
        isConnecting = true;
        mJoinTime = 0;
        mRemoteJoinTime = 0;
        try {
            mRtcEngine = RtcEngine.create(context, "YOUR_AGORA_APP_ID", mRtcEventHandler);
            return mRtcEngine;
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null when engine creation throws, leaving isConnecting true.
            return null;
        }
    }

    /**
     * 销毁rtc
     */
    public void destroyRtc() {
        if (mRtcEngine == null) {
            return;
        }
        if (isConnect) {
            mRtcEngine.leaveChannel();
        }
        // The engine is destroyed and local state cleared whether or not the channel was joined.
        RtcEngine.destroy();
        // isConnecting is cleared as well, so invites are accepted again after the call ends.
        isConnect = false;
        isConnecting = false;
        mJoinTime = 0;
        mRemoteJoinTime = 0;
        mRtcEngine = null;
    }

    public void initToken(String channelId, String token) {
        this.channelId = channelId;
        this.token = token;
    }
    /**
     * 提供当前是否连接状态
     */
    public boolean isConnect() {
        return isConnect;
    }
    public int getSelfUid() {
        return mSelfUid;
    }

    public void setOnRtcCallListener(OnRtcCallListener mOnRtcCallListener) {
        this.mOnRtcCallListener = mOnRtcCallListener;
    }

    public long getConnectTime() {
        if (mJoinTime == 0) return 0;
        // For example, joining at time T and asking at T + 125000 ms returns 125000.
        return System.currentTimeMillis() - mJoinTime;
    }

    public void joinChannel() {
        if (isConnect) return;

        WfcUIKit.stopRing();

        // Uses the channel and token saved by initToken; uid 0 lets the engine assign one, which
        // arrives in onJoinChannelSuccess.
        mRtcEngine.joinChannel(token, channelId, "Extra Optional Data", 0);

    }

    private IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
            LogUtils.w("VideoFragment:onJoinChannelSuccess");
            // State is set before the post, so getConnectTime already works when the listener
            // runs.
            isConnect = true;
            mSelfUid = uid;
            mJoinTime = System.currentTimeMillis();
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnRtcCallListener != null) {
                        mOnRtcCallListener.onJoinChannelSuccess(channel, uid, elapsed);
                    }
                }
            });

        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid,
                                              final int width,
                                              final int height,
                                              final int elapsed) {
            LogUtils.w("VideoFragment:onFirstRemoteVideoDecoded");
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnRtcCallListener != null) {
                        mOnRtcCallListener.onStartVideo(uid, width, height, elapsed);
                    }
                }
            });
        }

        @Override
        public void onFirstRemoteAudioDecoded(final int uid, final int elapsed) {
            // 接收到对面音频的回调
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnRtcCallListener != null) {
                        mOnRtcCallListener.onStartAudio(uid, elapsed);
                    }
                }
            });
        }
        @Override
        public void onUserOffline(final int uid, final int reason) {
            mRemoteJoinTime = System.currentTimeMillis();
            // Only the local uid going offline clears isConnect; a remote leave is just passed on.
            if (mSelfUid == uid) isConnect = false;
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnRtcCallListener != null) {
                        mOnRtcCallListener.onUserOffline(uid, reason);
                    }
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, final int elapsed) {
            // The remote uid is stored without notifying the listener.
            mRemoteUid = uid;
        }

        /**
         * 出错时通知界面，并发送加入频道失败信令
         * @param code
         */
        @Override
        public void onError(final int code) {
            LogUtils.w("getVoipToken -> code:" + code);
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The screen reacts first and tears down through destroyRtc; the fail signal
                    // still goes out afterwards because destroyRtc does not clear targetId or
                    // isOnlyAudio.
                    setStatus(JOIN_CHANNEL_FAIL_CODE);
                    joinChannelFail(targetId,isOnlyAudio);
                }
            });
        }
    };

    public void setStatus(final int status) {
        // Runs synchronously on the caller's thread and does nothing once endCall has cleared the
        // listener.
        if (mOnRtcCallListener != null) {
            mOnRtcCallListener.onStatusChange(status);
        }

    }

    public void switchCamera() {
        if (mRtcEngine == null) return;
        mRtcEngine.switchCamera();
    }

    public boolean isOnlyAudio() {
        return isOnlyAudio;
    }

    public interface OnRtcCallListener {
        void onJoinChannelSuccess(String channel, int uid, int elapsed);

        void onStartVideo(int uid, int width, int height, int elapsed);

        void onStartAudio(int uid, int elapsed);

        void onUserOffline(int uid, int reason);

        void onStatusChange(int status);
    }

    public String getTargetId() {
        return targetId;
    }

    public int getRemoteUid() {
        return mRemoteUid;
    }


    /**************************************voip消息***********************************************/
    public void takeCall(String targetId,boolean audioOnly){
        // The accept signal goes out before joining so the caller can join too.
        sendVoipMessage(targetId,audioOnly,RtcManager.TAKE_CODE);
        joinChannel();
    }

    public void refuseCall(String targetId,boolean audioOnly){
        sendVoipMessage(targetId,audioOnly,RtcManager.REFUSE_CODE);
    }

    public void videoChangeAudio(String targetId,boolean audioOnly){
        sendVoipMessage(targetId,audioOnly,RtcManager.V_TO_A_CODE);
    }

    public void videoChangeAudioTake(String targetId,boolean audioOnly){
        sendVoipMessage(targetId,audioOnly,RtcManager.V_TO_A_TAKE_CODE);
    }
    public void joinChannelFail(String targetId,boolean audioOnly){
        sendVoipMessage(targetId,audioOnly,RtcManager.JOIN_CHANNEL_FAIL_CODE);
    }
    /**
     * 发起通话：打开通话界面，向服务器取新频道的令牌，再向对方发出带频道和令牌的邀请信令；取令牌失败时通知界面
     */
    public void startCall(Context context, final String targetId, final boolean audioOnly) {
        // The call id is a random UUID with its dashes removed and serves both as the channel name
        // and as the call id in the invite.
        final String callId = UUID.randomUUID().toString().replace("-", "");
        WfcUIKit.onCall(context, targetId, true, audioOnly);
        UserRepository.getInstance().getVoipToken(callId).subscribe(new BaseObserver<VoipTokenBean>(false) {
            @Override
            protected void onSuccess(VoipTokenBean result) {
                // The caller stores the same channel and token so its own joinChannel, run when
                // TAKE_CODE arrives, enters the channel the callee will use.
                initToken(callId, result.getToken());
                VoipSignalMessageContent invite = new VoipSignalMessageContent(CALL_CODE, audioOnly);
                invite.setCallId(callId);
                invite.setToken(result.getToken());
                Message message = new Message();
                message.conversation = new Conversation(Conversation.ConversationType.Single, targetId);
                message.content = invite;
                ChatManager.Instance().sendMessage(message, null);
            }

            @Override
            public void onFailure(int errCode, String err) {
                setStatus(GET_TOKEN_FAIL_CODE);
            }
        });
    }

    /**
     * 发送voip信令消息
     * @param targetId
     * @param audioOnly
     * @param code
     */
    public void sendVoipMessage(String targetId,boolean audioOnly,int code){
        // Only the code and mode are sent; channel id and token travel only in the invite.
        VoipSignalMessageContent voipSignalMessageContent = new VoipSignalMessageContent(code, audioOnly);
        Message message=new Message();
        message.conversation = new Conversation(Conversation.ConversationType.Single, targetId);
        message.content =voipSignalMessageContent;
        ChatManager.Instance().sendMessage(message,null);
    }
    public void sendCallMessage(String targetId,boolean audioOnly,int endCode){
        CallStartMessageContent callStartMessageContent = new CallStartMessageContent();
        callStartMessageContent.setTargetId(targetId);
        callStartMessageContent.setAudioOnly(audioOnly);
        // Every record is sent with status 2; the end code sent with it tells how the call
        // finished.
        callStartMessageContent.setStatus(2);
        // mJoinTime is 0 when the call never joined, so the record then has no connect time.
        callStartMessageContent.setConnectTime(mJoinTime);
        callStartMessageContent.setEndTime(System.currentTimeMillis());
        callStartMessageContent.setEndStatus(endCode);
        Message message=new Message();
        message.conversation = new Conversation(Conversation.ConversationType.Single, targetId);
        message.content =callStartMessageContent;
        ChatManager.Instance().sendMessage(message,null);
    }
    /**
     * 收到voip信令的消息回调
     * @param sender
     * @param voipSignalMessageContent
     */
    @Override
    public void onCall(String sender, VoipSignalMessageContent voipSignalMessageContent) {

        if (voipSignalMessageContent.getStatus() != CALL_CODE){
            // Any code other than an invite goes straight to the screen's onStatusChange.
            RtcManager.getInstance().setStatus(voipSignalMessageContent.getStatus());
        }else{
            if (!isConnect && !isConnecting){
                RtcManager.getInstance().initToken(voipSignalMessageContent.getCallId(),voipSignalMessageContent.getToken());
                // isConnecting is set at once, so a second invite arriving before the call screen
                // opens gets the busy reply below.
                isConnecting= true;
                WfcUIKit.onCall(AppUtil.getApplicationContext(),sender,false,voipSignalMessageContent.isAudioOnly());
            }else{
                sendVoipMessage(sender,voipSignalMessageContent.isAudioOnly(),RtcManager.CALLING_CODE);
            }
        }

    }
}
