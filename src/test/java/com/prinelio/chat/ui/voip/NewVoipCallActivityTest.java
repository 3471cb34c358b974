/*
 * Robolectric tests run the voice and video call screen from both ends of a call. The peer is
 * simulated in two ways: its messages are put into the Store as if received, and
 * RtcEngine.peerJoin and peerLeave make a remote uid enter or leave a channel. Outcomes are read
 * from what alice sent (through sent()), from the call screen's text and toasts, and from the
 * RtcManager singleton. VoipRoutes issues a token per call id and says whether a call id and token
 * pair is admitted.
 */
package com.prinelio.chat.ui.voip;

import static com.prinelio.chat.TestSupport.click;
import static com.prinelio.chat.TestSupport.screenText;
import static com.prinelio.chat.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.wildfirechat.message.CallStartMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.VoipSignalMessageContent;
import cn.wildfirechat.model.Conversation;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.ui.conversation.ConversationActivity;
import io.agora.rtc.RtcEngine;
import standin.Store;
import standin.VoipRoutes;

@RunWith(RobolectricTestRunner.class)
public class NewVoipCallActivityTest {

    static Conversation single(String uid) {
        return new Conversation(Conversation.ConversationType.Single, uid, 0);
    }

    /** The other user's device sends the content to alice. */
    static void fromPeer(String sender, MessageContent content) {
        Message m = new Message();
        m.sender = sender;
        // The conversation target is "alice", the receiver, because this is the message as seen
        // from alice's side.
        m.conversation = single("alice");
        m.content = content;
        Store.get().addMessage(m);
    }

    /**
     * Builds an invite with CALL_CODE status and the given call id and token, as a caller's device
     * would send it.
     */
    static VoipSignalMessageContent invite(String callId, String token, boolean audioOnly) {
        VoipSignalMessageContent invite = new VoipSignalMessageContent(RtcManager.CALL_CODE, audioOnly);
        invite.setCallId(callId);
        invite.setToken(token);
        return invite;
    }

    /** The latest content of that type alice sent to the user. */
    @SuppressWarnings("unchecked")
    static <T extends MessageContent> T sent(String to, Class<T> type) {
        // The scan runs from the newest message backwards, so the latest matching content is
        // returned, or null when there is none. For example, after a TAKE reply followed by a
        // hang-up, the last signal sent is the one found.
        for (int i = Store.get().messages.size() - 1; i >= 0; i--) {
            Message m = Store.get().messages.get(i);
            if ("alice".equals(m.sender) && m.conversation.equals(single(to)) && type.isInstance(m.content)) {
                return (T) m.content;
            }
        }
        return null;
    }

    static ConversationActivity chat(String uid) {
        return TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .putExtra("conversation", single(uid)));
    }

    static NewVoipCallActivity call(int entry) {
        return call(chat("bob"), entry);
    }

    /** Alice calls from her chat with Bob; answers the call screen once the invite went out. */
    static NewVoipCallActivity call(ConversationActivity chat, int entry) {
        click(chat, entry);
        NewVoipCallActivity screen = TestSupport.launch(TestSupport.nextStarted());
        // Returns only after the invite is in the store, so tests can read its call id and token
        // right away.
        waitFor(() -> sent("bob", VoipSignalMessageContent.class) != null);
        return screen;
    }

    static NewVoipCallActivity incoming(VoipSignalMessageContent invite) {
        fromPeer("bob", invite);
        // The incoming message itself starts the call screen, hence waitForStart. The extra
        // defaults to true here, so the assertion passes only if the app set "outgoing" to false.
        Intent intent = TestSupport.waitForStart();
        assertFalse(intent.getBooleanExtra("outgoing", true));
        return TestSupport.launch(intent);
    }

    @Test
    public void aCallFromTheChatSendsAnInviteWithTheServersTokenAndShowsTheCallee() {
        TestSupport.loginAs("alice");
        NewVoipCallActivity screen = call(R.id.voiceCallEntry);
        assertEquals("Bob\n正在等待对方接受邀请\n静音\n免提\n挂断\n", screenText(screen.getWindow().getDecorView()));
        VoipSignalMessageContent invite = sent("bob", VoipSignalMessageContent.class);
        assertEquals(RtcManager.CALL_CODE, invite.getStatus());
        assertTrue(invite.isAudioOnly());
        // The invite's token is the one the server issued for its call id, so VoipRoutes admits
        // the pair.
        assertTrue(VoipRoutes.admits(invite.getCallId(), invite.getToken()));

        fromPeer("bob", new VoipSignalMessageContent(RtcManager.TAKE_CODE, true));
        // The peer's TAKE reply together with uid 7 joining the channel moves the screen to the
        // connected state: the duration reads 00:00, the status reads 通话中, and RtcManager reports
        // connected.
        RtcEngine.peerJoin(invite.getCallId(), 7);
        waitFor(() -> screenText(screen.durationTextView).equals("00:00\n"));
        assertEquals("通话中\n", screenText(screen.descTextView));
        assertTrue(RtcManager.getInstance().isConnect());
    }

    @Test
    public void anIncomingCallOpensIsTakenIntoTheChannelAndEndsWhenThePeerLeaves() {
        TestSupport.loginAs("alice");
        String token = VoipRoutes.tokenFor("c1");
        // The peer is in channel c1 before the invite arrives, so accepting joins a channel that
        // already has remote uid 9.
        RtcEngine.peerJoin("c1", 9);
        NewVoipCallActivity screen = incoming(invite("c1", token, true));
        assertEquals("Bob\n邀请你语音通话\n静音\n免提\n拒绝\n接听\n", screenText(screen.getWindow().getDecorView()));

        click(screen, R.id.acceptTextView);
        // Accepting sends TAKE back to the caller and swaps the incoming action row for the
        // outgoing one.
        assertEquals(RtcManager.TAKE_CODE, sent("bob", VoipSignalMessageContent.class).getStatus());
        waitFor(() -> "通话中\n".equals(screenText(screen.descTextView)));
        assertEquals(9, RtcManager.getInstance().getRemoteUid());
        assertEquals(View.VISIBLE, screen.outgoingActionContainer.getVisibility());
        assertEquals(View.GONE, screen.incomingActionContainer.getVisibility());

        RtcEngine.peerLeave("c1", 9);
        waitFor(screen::isFinishing);
        assertEquals("通话已结束", TestSupport.toast());
        // When the peer leaves, the callee's screen closes with a toast, and the callee writes no
        // call record of its own.
        assertNull(sent("bob", CallStartMessageContent.class));
    }

    @Test
    public void hangingUpAVideoCallTurnedToVoiceRecordsItInTheChat() {
        TestSupport.loginAs("alice");
        ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class).putExtra("conversation", single("bob"))).setup();
        NewVoipCallActivity screen = call(chat.get(), R.id.videoCallEntry);
        // The chat is paused while the call screen is on top and resumed later to check the record
        // row. The switch-to-audio button is visible only while the call is a video call.
        chat.pause();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.toAudioTextView).getVisibility());
        String callId = sent("bob", VoipSignalMessageContent.class).getCallId();
        fromPeer("bob", new VoipSignalMessageContent(RtcManager.TAKE_CODE, false));
        RtcEngine.peerJoin(callId, 7);
        waitFor(() -> screen.durationTextView.getVisibility() == View.VISIBLE);
        // The peer's switch-to-audio signal makes the app answer V_TO_A_TAKE_CODE and hide the
        // switch button.
        fromPeer("bob", new VoipSignalMessageContent(RtcManager.V_TO_A_CODE, true));
        waitFor(() -> screen.findViewById(R.id.toAudioTextView).getVisibility() == View.GONE);
        assertEquals(RtcManager.V_TO_A_TAKE_CODE, sent("bob", VoipSignalMessageContent.class).getStatus());

        click(screen, R.id.hangUpTextView);
        // Hanging up finishes the screen with no wait. The record is marked audio-only even though
        // the call began as video, and its end time is not earlier than its connect time.
        assertTrue(screen.isFinishing());
        CallStartMessageContent record = sent("bob", CallStartMessageContent.class);
        assertTrue(record.isAudioOnly());
        assertTrue(record.getConnectTime() > 0 && record.getEndTime() >= record.getConnectTime());
        assertFalse(RtcManager.getInstance().isConnect());
        chat.resume();
        String shown = screenText(TestSupport.row(chat.get().findViewById(R.id.messageRecyclerView), "语音通话"));
        // A leading HH:MM line is removed before comparing, so the row's own time does not matter.
        assertEquals("语音通话 通话时长 00:00\n", shown.replaceAll("^\\d{2}:\\d{2}\\n", ""));
    }

    @Test
    public void whileInACallAnotherInviteIsAnsweredBusy() {
        TestSupport.loginAs("alice");
        call(R.id.voiceCallEntry);
        Message m = new Message();
        m.sender = "carol";
        m.conversation = single("alice");
        m.content = invite("c2", VoipRoutes.tokenFor("c2"), true);
        // A second invite that arrives during a call is answered with CALLING_CODE, and no new
        // call screen is started.
        Store.get().addMessage(m);
        waitFor(() -> sent("carol", VoipSignalMessageContent.class) != null);
        assertEquals(RtcManager.CALLING_CODE, sent("carol", VoipSignalMessageContent.class).getStatus());
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void aRefusalEndsTheCallScreenOnBothSidesAndOnlyTheCallerRecordsIt() {
        TestSupport.loginAs("alice");
        NewVoipCallActivity caller = call(R.id.voiceCallEntry);
        fromPeer("bob", new VoipSignalMessageContent(RtcManager.REFUSE_CODE, true));
        waitFor(caller::isFinishing);
        assertEquals("对方已拒绝", TestSupport.toast());
        // When the callee refuses, the caller records the call with REFUSE_CODE as its end status.
        assertEquals(RtcManager.REFUSE_CODE, sent("bob", CallStartMessageContent.class).getEndStatus());

        // Clearing the messages makes sent() see only what the callee side sends from here on.
        Store.get().messages.clear();
        NewVoipCallActivity callee = incoming(invite("c3", VoipRoutes.tokenFor("c3"), true));
        click(callee, R.id.refuseTextView);
        assertTrue(callee.isFinishing());
        assertEquals(RtcManager.REFUSE_CODE, sent("bob", VoipSignalMessageContent.class).getStatus());
        assertNull(sent("bob", CallStartMessageContent.class));
        // A new invite after a refusal must still open a call screen, because incoming() asserts
        // that a start takes place.
        incoming(invite("c4", VoipRoutes.tokenFor("c4"), true));
    }

    @Test
    public void aFailedTokenEndsTheCallBeforeAnyInvite() {
        TestSupport.loginAs("alice");
        // A fresh token is issued for alice's account before the call. As asserted below, the call
        // screen then fails to get its call token, closes with a toast and never sends an invite.
        Store.get().issueToken(Store.get().accounts.get("alice"));
        click(chat("bob"), R.id.voiceCallEntry);
        NewVoipCallActivity screen = TestSupport.launch(TestSupport.nextStarted());
        waitFor(screen::isFinishing);
        assertEquals("获取通话令牌失败", TestSupport.toast());
        assertNull(sent("bob", VoipSignalMessageContent.class));
    }

    @Test
    public void anInviteWithAWrongTokenFailsToJoinAndTellsTheCaller() {
        TestSupport.loginAs("alice");
        // A token exists for c5, but the invite carries a different one, so joining fails and the
        // app tells the caller with JOIN_CHANNEL_FAIL_CODE.
        VoipRoutes.tokenFor("c5");
        NewVoipCallActivity screen = incoming(invite("c5", "forged", true));
        click(screen, R.id.acceptTextView);
        waitFor(screen::isFinishing);
        assertEquals("加入通话失败", TestSupport.toast());
        assertEquals(RtcManager.JOIN_CHANNEL_FAIL_CODE, sent("bob", VoipSignalMessageContent.class).getStatus());
    }
}
