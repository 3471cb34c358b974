/*
 * Robolectric tests for forwarding a message. A long press on a message's text opens a menu whose
 * first item, 转发, starts SelectedConversationActivity. That screen lists recent chats and has an
 * entry into SelectedLinkmanActivity for contacts. Each choice shows a confirm dialog that names
 * the target and quotes the message. Confirming starts ConversationActivity for the target and
 * finishes the chooser. Each test launches the started chat and then waits for the text to be
 * stored as alice's in the target conversation.
 */
package com.prinelio.chat.ui.conversation;

import static com.prinelio.chat.TestSupport.click;
import static com.prinelio.chat.TestSupport.row;
import static com.prinelio.chat.TestSupport.screenText;
import static com.prinelio.chat.TestSupport.waitFor;
import static com.prinelio.chat.ui.conversation.ConversationActivityTest.G1;
import static com.prinelio.chat.ui.conversation.ConversationActivityTest.lastText;
import static com.prinelio.chat.ui.conversation.ConversationActivityTest.says;
import static com.prinelio.chat.ui.conversation.ConversationActivityTest.single;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class SelectedConversationActivityTest {

    /**
     * Confirms the latest dialog, the one that asks before sending.
     */
    private static void sure() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSureOk));
    }

    @Test
    public void forwardsAMessageToARecentChatOrToAPickedContact() {
        says("carol", G1, new TextMessageContent("周六八点集合"));
        says("bob", single("alice"), new TextMessageContent("你好 Alice"));
        TestSupport.loginAs("alice");
        ConversationActivity chat = ConversationActivityTest.open(single("bob"));
        row(chat.findViewById(R.id.messageRecyclerView), "你好 Alice").findViewById(R.id.contentTextView).performLongClick();
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(R.id.lin_items);
        assertEquals("转发\n删除\n复制\n", screenText(menu));
        click(menu.getChildAt(0));
        Intent pick = TestSupport.nextStarted();
        assertEquals(SelectedConversationActivity.class.getName(), pick.getComponent().getClassName());

        SelectedConversationActivity select = TestSupport.launch(pick);
        RecyclerView recent = select.findViewById(R.id.rvSelectedConversation);
        // The recent list holds the two seeded chats: the group and bob.
        waitFor(() -> recent.getAdapter().getItemCount() == 2);
        click(row(recent, "周末爬山"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text starts with the target's name, followed by the message.
        assertTrue(screenText(dialog.getWindow().getDecorView()).startsWith("周末爬山\n你好 Alice\n"));
        sure();
        Intent send = TestSupport.nextStarted();
        assertEquals(G1, send.getParcelableExtra("conversation"));
        assertTrue(select.isFinishing());
        TestSupport.launch(send);
        waitFor(() -> "你好 Alice".equals(lastText("alice", G1)));

        // The same pick intent opens a fresh chooser for the second route.
        select = TestSupport.launch(pick);
        click(select, R.id.llCreateNewConversation);
        SelectedLinkmanActivity linkman = TestSupport.launch(TestSupport.nextStarted());
        RecyclerView contacts = linkman.findViewById(R.id.contactRecyclerView);
        // Four contact rows must be bound before Carol can be picked.
        waitFor(() -> contacts.getChildCount() == 4);
        click(row(contacts, "Carol"));
        click(linkman, R.id.tvRight);
        // One picked contact gets a one-to-one chat: the dialog names Carol, and the text lands in
        // alice's chat with carol.
        assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("Carol\n你好 Alice\n"));
        sure();
        TestSupport.launch(TestSupport.nextStarted());
        waitFor(() -> "你好 Alice".equals(lastText("alice", single("carol"))));
    }

    @Test
    public void twoPickedContactsGetANewGroupBesideTheSeededOne() {
        SelectedLinkmanActivity linkman = shareToNew("大家好");
        RecyclerView contacts = linkman.findViewById(R.id.contactRecyclerView);
        waitFor(() -> contacts.getChildCount() == 4);
        click(row(contacts, "Bob"));
        click(row(contacts, "Carol"));
        click(linkman, R.id.tvRight);
        sure();
        // The started intent is awaited with waitForStart. It targets a new group of alice and the
        // two picks, 3 members, while g1 keeps its name and its 3 members.
        Conversation group = TestSupport.waitForStart().getParcelableExtra("conversation");
        assertNotEquals("g1", group.target);
        assertEquals(3, Store.get().membersOf(group.target).size());
        assertEquals("周末爬山", Store.get().groups.get("g1").name);
        assertEquals(3, Store.get().membersOf("g1").size());
    }

    @Test
    public void aPickedGroupGetsTheMessage() {
        SelectedLinkmanActivity linkman = shareToNew("大家好");
        // The group choice is handed straight to onGroupPicked with g1, which starts the chat that
        // the text is sent into.
        linkman.onGroupPicked(Collections.singletonList(Store.get().groups.get("g1")));
        TestSupport.launch(TestSupport.nextStarted());
        waitFor(() -> "大家好".equals(lastText("alice", G1)));
    }

    /** Alice shares the text and goes on to pick new receivers. */
    private static SelectedLinkmanActivity shareToNew(String text) {
        TestSupport.loginAs("alice");
        // The chooser is opened directly, with the content in its message extra and no chat behind
        // it.
        SelectedConversationActivity select = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), SelectedConversationActivity.class)
                .putExtra("message", new TextMessageContent(text)));
        click(select, R.id.llCreateNewConversation);
        return TestSupport.launch(TestSupport.nextStarted());
    }
}
