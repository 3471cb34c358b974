/*
 * Runs one voice or video call screen for both caller and callee, driven by the shared RtcManager.
 * After the views are built it registers itself as the manager's listener, creates or reuses the
 * engine and shows either accept/refuse or hang-up controls. Button clicks send signals through
 * the manager, and remote signals and engine events come back through the listener methods to
 * switch mode, start the timer or end the call. Every way out goes through endCall, which runs its
 * teardown at most once and may leave a call record message.
 */
package com.prinelio.chat.ui.voip;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.tool.ToastBox;
import com.prinelio.chat.ui.WfcUIKit;

import io.agora.rtc.RtcEngine;

public class NewVoipCallActivity extends BaseActivity implements RtcManager.OnRtcCallListener {

    @Bind(R.id.portraitImageView)
    ImageView portraitImageView;

    @Bind(R.id.nameTextView)
    TextView nameTextView;

    @Bind(R.id.muteImageView)
    ImageView muteImageView;

    @Bind(R.id.speakerImageView)
    ImageView speakerImageView;

    @Bind(R.id.incomingActionContainer)
    ViewGroup incomingActionContainer;

    @Bind(R.id.outgoingActionContainer)
    ViewGroup outgoingActionContainer;

    @Bind(R.id.descTextView)
    TextView descTextView;

    @Bind(R.id.durationTextView)
    TextView durationTextView;

    RtcEngine mRtcEngine;

    private RtcManager rtcManager;
    private String targetId;
    private boolean outgoing;
    private boolean audioOnly;
    private boolean ended;
    private final Handler durationHandler = new Handler();
    /**
     * Converts the manager's connect time to mm:ss and reposts itself every second until endCall
     * removes it; for example, 125000 ms gives 125 s, shown as "02:05", and 6000 s gives "100:00"
     * because %02d only sets a minimum width.
     */
    private final Runnable durationTicker = new Runnable() {
        @Override
        public void run() {
            long seconds = rtcManager.getConnectTime() / 1000;
            durationTextView.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            durationHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int contentLayout() {
        return R.layout.act_new_voip_call;
    }

    @Override
    protected void beforeViews() {
        targetId = getIntent().getStringExtra("targetId");
        outgoing = getIntent().getBooleanExtra("outgoing", false);
        // Missing extras mean an incoming (not outgoing), audio-only call.
        audioOnly = getIntent().getBooleanExtra("audioOnly", true);
    }

    /**
     * 主叫等待对方接听，可挂断；被叫可接听或拒绝
     */
    @Override
    protected void afterViews() {
        rtcManager = RtcManager.getInstance();
        // The listener is registered before createRtc so that signals handled by setStatus reach
        // this screen from the start.
        rtcManager.setOnRtcCallListener(this);
        mRtcEngine = rtcManager.createRtc(this, audioOnly, targetId);
        UserInfo userInfo = ChatManager.Instance().getUserInfo(targetId, false);
        nameTextView.setText(ChatManager.Instance().getUserDisplayName(userInfo));
        GlideImgManager.loadImage(this, userInfo.portrait, portraitImageView, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
        incomingActionContainer.setVisibility(outgoing ? View.GONE : View.VISIBLE);
        outgoingActionContainer.setVisibility(outgoing ? View.VISIBLE : View.GONE);
        descTextView.setText(outgoing ? R.string.call_waiting : audioOnly ? R.string.call_invite_audio : R.string.call_invite_video);
        durationTextView.setVisibility(View.GONE);
        findViewById(R.id.toAudioTextView).setVisibility(audioOnly ? View.GONE : View.VISIBLE);

        // Accepting swaps in the hang-up controls; takeCall sends TAKE_CODE to the caller and
        // joins the channel whose token was stored when the invite arrived.
        findViewById(R.id.acceptTextView).setOnClickListener(v -> {
            incomingActionContainer.setVisibility(View.GONE);
            outgoingActionContainer.setVisibility(View.VISIBLE);
            descTextView.setText(R.string.call_connecting);
            rtcManager.takeCall(targetId, audioOnly);
        });
        findViewById(R.id.refuseTextView).setOnClickListener(v -> {
            rtcManager.refuseCall(targetId, audioOnly);
            endCall(false, RtcManager.REFUSE_CODE);
        });
        findViewById(R.id.hangUpTextView).setOnClickListener(v -> hangUp());
        findViewById(R.id.toAudioTextView).setOnClickListener(v -> {
            rtcManager.videoChangeAudio(targetId, true);
            toAudio();
        });
        muteImageView.setOnClickListener(v -> {
            // The selected state is flipped first and then passed on, so selected means muted here
            // and speakerphone on below.
            v.setSelected(!v.isSelected());
            mRtcEngine.muteLocalAudioStream(v.isSelected());
        });
        speakerImageView.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
            mRtcEngine.setEnableSpeakerphone(v.isSelected());
        });
    }

    /**
     * 已接通时挂断并留下通话记录；主叫未接通时取消，对方停止来电
     */
    private void hangUp() {
        // Three cases: a joined call is recorded with TAKE_CODE; an unanswered outgoing call sends
        // REFUSE_CODE so the other side stops ringing and is recorded with CALL_CODE; an incoming
        // call not yet answered sends REFUSE_CODE and leaves no record.
        if (rtcManager.isConnect()) {
            endCall(true, RtcManager.TAKE_CODE);
        } else if (outgoing) {
            rtcManager.refuseCall(targetId, audioOnly);
            endCall(true, RtcManager.CALL_CODE);
        } else {
            rtcManager.refuseCall(targetId, audioOnly);
            endCall(false, RtcManager.REFUSE_CODE);
        }
    }

    private void toAudio() {
        audioOnly = true;
        findViewById(R.id.toAudioTextView).setVisibility(View.GONE);
    }

    private void endCall(boolean record, int endCode) {
        // The flag makes teardown run only once, since a hang-up, a remote signal, a remote
        // offline event and onDestroy can each reach here for the same call.
        if (ended) {
            return;
        }
        ended = true;
        WfcUIKit.stopRing();
        durationHandler.removeCallbacks(durationTicker);
        if (record) {
            // The record must be sent before destroyRtc, because sendCallMessage reads the join
            // time and destroyRtc resets it to 0.
            rtcManager.sendCallMessage(targetId, audioOnly, endCode);
        }
        rtcManager.setOnRtcCallListener(null);
        rtcManager.destroyRtc();
        finish();
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    @Override
    public void onStartVideo(int uid, int width, int height, int elapsed) {
        onStartAudio(uid, elapsed);
    }

    /**
     * 对方已进入频道：开始计时
     */
    @Override
    public void onStartAudio(int uid, int elapsed) {
        // The visible timer doubles as a started flag, so whichever of the first remote audio or
        // video frame arrives first starts the ticker and the other is ignored.
        if (durationTextView.getVisibility() == View.VISIBLE) {
            return;
        }
        descTextView.setText(R.string.call_talking);
        durationTextView.setVisibility(View.VISIBLE);
        durationTicker.run();
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        // Only the other party leaving ends the call; with record false the TAKE_CODE passed here
        // is not used.
        if (uid != rtcManager.getSelfUid()) {
            ToastBox.i(R.string.call_ended);
            endCall(false, RtcManager.TAKE_CODE);
        }
    }

    @Override
    public void onStatusChange(int status) {
        switch (status) {
            case RtcManager.TAKE_CODE:
                descTextView.setText(R.string.call_connecting);
                // The callee accepted: the caller now joins with the channel and token stored by
                // startCall.
                rtcManager.joinChannel();
                break;
            case RtcManager.REFUSE_CODE:
                // For the caller this is a refusal and gets recorded; for the callee it means the
                // caller cancelled, so nothing is recorded.
                ToastBox.i(outgoing ? R.string.call_refused : R.string.call_canceled);
                endCall(outgoing, RtcManager.REFUSE_CODE);
                break;
            case RtcManager.CALLING_CODE:
                ToastBox.i(R.string.call_busy);
                endCall(true, RtcManager.CALLING_CODE);
                break;
            case RtcManager.V_TO_A_CODE:
                // The peer asked to drop video: confirm with V_TO_A_TAKE_CODE, then switch
                // locally.
                rtcManager.videoChangeAudioTake(targetId, true);
                toAudio();
                break;
            case RtcManager.V_TO_A_TAKE_CODE:
                toAudio();
                break;
            case RtcManager.JOIN_CHANNEL_FAIL_CODE:
                ToastBox.i(R.string.call_join_fail);
                endCall(false, status);
                break;
            case RtcManager.GET_TOKEN_FAIL_CODE:
                ToastBox.i(R.string.call_token_fail);
                endCall(false, status);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the screen is destroyed without endCall having run, hangUp signals the peer and
        // releases the engine.
        if (!ended) {
            hangUp();
        }
    }
}
