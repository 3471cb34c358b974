/*
 * Robolectric tests for the conversation list, the chat screen, and the in-app banner shown for a
 * message from another chat. says stores a message from another user directly, and lastText reads
 * back the newest stored text for a sender and a conversation. open launches ConversationActivity
 * for a conversation, and the forwarding tests of the package reuse these helpers. The tests cover
 * ordering and unread counts in MainActivity's list, sending and receiving, banner taps and
 * swipes, refused sends, removing a chat from the list, and a lost connection.
 */
package com.prinelio.chat.ui.conversation;

import static com.prinelio.chat.TestSupport.click;
import static com.prinelio.chat.TestSupport.row;
import static com.prinelio.chat.TestSupport.screenText;
import static com.prinelio.chat.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import cn.wildfirechat.message.BusinessCardMessageContent;
import cn.wildfirechat.message.LocationMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.ShareLinkMessageContent;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.ui.ChatManagerHolder;
import com.prinelio.chat.ui.main.MainActivity;
import com.prinelio.chat.ui.user.UserInfoActivity;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    static final Conversation G1 = new Conversation(Conversation.ConversationType.Group, "g1", 0);

    public static Conversation single(String uid) {
        return new Conversation(Conversation.ConversationType.Single, uid, 0);
    }

    /** Another user's device sends the content into the store. */
    public static void says(String sender, Conversation to, MessageContent content) {
        // Only the sender, the conversation and the content are set before the message goes into
        // the Store.
        Message m = new Message();
        m.sender = sender;
        m.conversation = to;
        m.content = content;
        Store.get().addMessage(m);
    }

    static String lastText(String sender, Conversation to) {
        // Scans from the end of the stored messages, so the newest match wins, and returns its
        // digest. It returns null when the sender never posted in that conversation, which the
        // muted-group test relies on.
        for (int i = Store.get().messages.size() - 1; i >= 0; i--) {
            Message m = Store.get().messages.get(i);
            if (m.sender.equals(sender) && m.conversation.equals(to)) {
                return m.digest();
            }
        }
        return null;
    }

    public static ConversationActivity open(Conversation conversation) {
        return TestSupport.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .putExtra("conversation", conversation));
    }

    @Test
    public void listNewestFirstOpensChatThatShowsSendsAndReceives() {
        // Seeds one group message and four messages from bob to alice, each of a different content
        // type, before alice logs in.
        says("carol", G1, new TextMessageContent("周六八点集合"));
        says("bob", single("alice"), new TextMessageContent("你好 Alice"));
        says("bob", single("alice"), new LocationMessageContent("深圳湾公园", 22.5, 113.9));
        BusinessCardMessageContent card = new BusinessCardMessageContent();
        card.setName("Carol");
        card.setPhone("13800000003");
        says("bob", single("alice"), card);
        ShareLinkMessageContent link = new ShareLinkMessageContent();
        link.setTitle("相机评测");
        link.setUrl("http://example.com/camera");
        says("bob", single("alice"), link);
        TestSupport.loginAs("alice");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView list = main.findViewById(R.id.conversationRecyclerView);
        // Two conversations: the chat with Bob and the group.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View bob = row(list, "Bob");
        // With the HH:mm time and the unread badge stripped, the row shows the name and the digest
        // of the newest message: here the link, with its [链接] prefix. The badge reads 4, one for
        // each message from bob.
        assertEquals("Bob\n[链接]相机评测\n", screenText(bob).replaceAll("\\d{2}:\\d{2}\\n", "").replace("4\n", ""));
        assertTrue(screenText(bob).endsWith("4\n"));
        // The list is ordered newest first, and bob's messages were stored after the group's.
        assertTrue(screenText(list).indexOf("Bob") < screenText(list).indexOf("周末爬山"));
        assertTrue(screenText(row(list, "周末爬山")).contains("周六八点集合"));

        click(bob);
        ConversationActivity chat = TestSupport.launch(TestSupport.nextStarted());
        RecyclerView messages = chat.findViewById(R.id.messageRecyclerView);
        assertTrue(screenText(chat.findViewById(R.id.prinelioToolbar)).contains("Bob"));
        row(messages, "你好 Alice");
        row(messages, "深圳湾公园");
        // Card and link rows are found by one field and checked for another: the phone together
        // with the name, the title together with the URL.
        assertTrue(screenText(row(messages, "13800000003")).contains("Carol"));
        assertTrue(screenText(row(messages, "相机评测")).contains("http://example.com/camera"));

        // The send button is hidden while the input is empty.
        assertEquals(View.GONE, chat.findViewById(R.id.sendTextView).getVisibility());
        TestSupport.type(chat, R.id.inputEditText, "周末见");
        click(chat, R.id.sendTextView);
        // The sent text is stored as alice's in her chat with bob, and then it appears in the
        // chat.
        waitFor(() -> "周末见".equals(lastText("alice", single("bob"))));
        waitFor(() -> screenText(messages).contains("周末见"));
        // After sending, the input holds nothing but its hint 输入消息.
        assertEquals("", TestSupport.screenText(chat.findViewById(R.id.inputEditText)).replace("输入消息\n", ""));

        // A message that arrives while the chat is open shows up in it.
        says("bob", single("alice"), new TextMessageContent("好的"));
        waitFor(() -> screenText(row(messages, "好的")).contains("好的"));

        chat.finish();
        // Pausing and resuming the main screen makes the list refresh. Reading the chat cleared
        // the badge of 4, and the newest text in Bob's row is now 好的.
        controller.pause().resume();
        waitFor(() -> !screenText(row(list, "Bob")).contains("\n4\n"));
        assertTrue(screenText(row(list, "Bob")).contains("好的"));
    }

    @Test
    public void otherChatsMessageShowsBannerThatOpensItAndEntriesLeadToPages() {
        TestSupport.loginAs("alice");
        ConversationActivity chat = open(single("bob"));
        // In a one-to-one chat the user entry opens that user's page, carrying their UserInfo.
        click(chat, R.id.userInfoEntry);
        Intent page = TestSupport.nextStarted();
        assertEquals(UserInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("bob", ((UserInfo) page.getParcelableExtra("userInfo")).uid);

        says("carol", G1, new TextMessageContent("周六八点集合"));
        // The banner is a view added to the window manager, so the test looks for it among the
        // window's views.
        ShadowWindowManagerImpl windows = Shadow.extract(chat.getSystemService(Context.WINDOW_SERVICE));
        View banner = banner(windows, "周六八点集合");
        assertEquals("周末爬山\n周六八点集合\n", screenText(banner));
        // A down and an up at the same point make a tap, which opens the banner's chat and
        // finishes the current one.
        touch(banner, MotionEvent.ACTION_DOWN, 10);
        touch(banner, MotionEvent.ACTION_UP, 10);
        Intent opened = TestSupport.nextStarted();
        assertEquals(G1, opened.getParcelableExtra("conversation"));
        assertTrue(chat.isFinishing());

        ConversationActivity group = TestSupport.launch(opened);
        // A group chat hides the user entry, and its group entry passes the group id.
        assertEquals(View.GONE, group.findViewById(R.id.userInfoEntry).getVisibility());
        assertTrue(screenText(row(group.findViewById(R.id.messageRecyclerView), "周六八点集合")).contains("Carol"));
        click(group, R.id.groupInfoEntry);
        assertEquals("g1", TestSupport.nextStarted().getStringExtra("groupId"));
    }

    /**
     * Polls the window's views until one shows the text, then returns the first such view; the
     * one-slot array lets the lambda keep what it found.
     */
    private static View banner(ShadowWindowManagerImpl windows, String text) {
        View[] banner = new View[1];
        waitFor(() -> (banner[0] = windows.getViews().stream().filter(v -> screenText(v).contains(text)).findFirst().orElse(null)) != null);
        return banner[0];
    }

    /**
     * Sends one touch at x 10 and the given y, with the down time and the event time both set to
     * now.
     */
    private static void touch(View banner, int action, float y) {
        long now = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    @Test
    public void afterABannerIsSwipedAwayTheNextStaysItsTimeAndOpensOnATap() {
        TestSupport.loginAs("alice");
        ConversationActivity chat = open(single("bob"));
        ShadowWindowManagerImpl windows = Shadow.extract(chat.getSystemService(Context.WINDOW_SERVICE));
        says("carol", G1, new TextMessageContent("周六八点集合"));
        View first = banner(windows, "周六八点集合");
        // shown marks when the first banner appeared; the wait below is measured from here.
        long shown = SystemClock.uptimeMillis();
        touch(first, MotionEvent.ACTION_DOWN, 100);
        // Moving up by the banner's full height before lifting swipes it away, and one second of
        // idling lets the dismissal finish.
        touch(first, MotionEvent.ACTION_MOVE, 100 - first.getHeight());
        touch(first, MotionEvent.ACTION_UP, 100 - first.getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(windows.getViews().contains(first));

        says("carol", G1, new TextMessageContent("改到九点"));
        View second = banner(windows, "改到九点");
        // the first banner's three seconds are over, the second's are not
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shown + 3800 - SystemClock.uptimeMillis()));
        assertTrue(windows.getViews().contains(second));
        touch(second, MotionEvent.ACTION_DOWN, 10);
        touch(second, MotionEvent.ACTION_UP, 10);
        assertEquals(G1, TestSupport.nextStarted().getParcelableExtra("conversation"));
    }

    @Test
    public void blankTextIsNotSentAndBlackListedSenderIsRefused() {
        TestSupport.loginAs("dave");
        ConversationActivity chat = open(single("alice"));
        // Whitespace-only text is not sent. The text dave then sends to alice is refused with
        // 发送失败, and the store stays empty after both attempts.
        TestSupport.type(chat, R.id.inputEditText, "   ");
        click(chat, R.id.sendTextView);
        TestSupport.type(chat, R.id.inputEditText, "在吗");
        click(chat, R.id.sendTextView);
        waitFor(() -> "发送失败".equals(TestSupport.toast()));
        assertTrue(Store.get().messages.isEmpty());
    }

    @Test
    public void aChatRemovedFromTheListIsGoneForMeOnlyAndALostConnectionIsShown() {
        says("carol", G1, new TextMessageContent("周六八点集合"));
        TestSupport.loginAs("alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.conversationRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The long press opens a menu whose second item deletes the chat after a confirm.
        row(list, "周末爬山").performLongClick();
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(R.id.lin_items);
        assertEquals("标为已读\n删除该聊天\n", screenText(menu));
        click(menu.getChildAt(1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSureOk));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyTextView).getVisibility());
        // The chat leaves only alice's list; the stored message is still there.
        assertEquals(1, Store.get().messages.size());

        // Disconnecting the chat manager makes the list show a lost-connection notice.
        ChatManagerHolder.gChatManager.disconnect(false);
        waitFor(() -> screenText(list).contains("网络连接已断开"));
    }

    @Test
    public void inAMutedGroupAPlainMembersMessageIsRefusedAndAManagersGoesThrough() {
        // Setting mute to 1 mutes g1 for plain members.
        Store.get().groups.get("g1").mute = 1;
        TestSupport.loginAs("carol");
        ConversationActivity chat = open(G1);
        TestSupport.type(chat, R.id.inputEditText, "还能说话吗");
        click(chat, R.id.sendTextView);
        // Carol's message is refused and nothing of hers is stored, while bob's message goes
        // through.
        waitFor(() -> chat.getString(R.string.send_fail).equals(TestSupport.toast()));
        assertNull(lastText("carol", G1));

        TestSupport.loginAs("bob");
        ConversationActivity managers = open(G1);
        TestSupport.type(managers, R.id.inputEditText, "请大家安静");
        click(managers, R.id.sendTextView);
        waitFor(() -> "请大家安静".equals(lastText("bob", G1)));
    }
}
