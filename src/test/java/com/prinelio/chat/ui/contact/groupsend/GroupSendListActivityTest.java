/*
 * Tests group sending. Alice picks friends, writes a message that is delivered to each of them,
 * sees the send listed, and deletes it again. A second test checks that sending is refused after
 * alice's token has been reissued. Delivery is read from the messages in Store, and the kept sends
 * from the GroupSendRoutes state.
 */
package com.prinelio.chat.ui.contact.groupsend;

import static com.prinelio.chat.TestSupport.click;
import static com.prinelio.chat.TestSupport.screenText;
import static com.prinelio.chat.TestSupport.toast;
import static com.prinelio.chat.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.UserInfo;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import standin.GroupSendRoutes;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class GroupSendListActivityTest {

    /**
     * Returns the digest of the first message alice sent to a conversation with the given target,
     * or null if there is none.
     */
    private static String received(String uid) {
        for (Message m : Store.get().messages) {
            if (m.sender.equals("alice") && m.conversation.target.equals(uid)) {
                return m.digest();
            }
        }
        return null;
    }

    @Test
    public void aSendReachesEachPickedFriendAndStaysListedUntilDeleted() {
        TestSupport.loginAs("alice");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupSendListActivity.class);
        GroupSendListActivity list = TestSupport.launch(open);
        click(list, R.id.tvNewGroupSend);
        GroupSendSelectManActivity select = TestSupport.launch(TestSupport.nextStarted());
        RecyclerView friends = select.findViewById(R.id.user_select_recycler_view);
        assertEquals("B\nBob\nC\nCarol\n", screenText(friends));
        // Next stays disabled until someone is picked. After two picks its label carries the
        // count, and the right-hand button's text changes.
        assertFalse(select.findViewById(R.id.tvNext).isEnabled());
        click(TestSupport.row(friends, "Bob"));
        click(TestSupport.row(friends, "Carol"));
        assertEquals("下一步(2)\n", screenText(select.findViewById(R.id.tvNext)));
        assertEquals("取消全选\n", screenText(select.findViewById(R.id.tvRight)));
        click(select, R.id.tvNext);

        GroupSendInputActivity input = TestSupport.launch(TestSupport.nextStarted());
        assertEquals("你将发消息给2位朋友：\n", screenText(input.findViewById(R.id.tvFriendCount)));
        assertEquals("Bob,Carol\n", screenText(input.findViewById(R.id.tvFriend)));
        TestSupport.type(input, R.id.inputEditText, "明天放假");
        click(input, R.id.sendTextView);
        // The send is asynchronous, so the test waits for the success toast before checking that
        // the screen finished.
        waitFor(() -> "发送成功".equals(toast()));
        assertTrue(input.isFinishing());
        assertEquals("明天放假", received("bob"));
        assertEquals("明天放假", received("carol"));

        // Relaunching the list screen reloads the sends from the server, which is why the test
        // waits until exactly one item is shown.
        list = TestSupport.launch(open);
        RecyclerView sends = list.findViewById(R.id.rvGroupSendList);
        waitFor(() -> sends.getAdapter().getItemCount() == 1);
        View row = TestSupport.row(sends, "明天放假");
        // endsWith is used because the row begins with text that is not checked here.
        assertTrue(screenText(row).endsWith("2位收信人：\nBob,Carol\n明天放假\n"));
        // A long press opens a confirm dialog, and only its OK button deletes the send on the
        // server.
        row.performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSureOk));
        waitFor(() -> "删除成功".equals(toast()));
        waitFor(() -> sends.getAdapter().getItemCount() == 0);
        assertTrue(GroupSendRoutes.state().sends.get("alice").isEmpty());
    }

    @Test
    public void aSendFromALogInReplacedElsewhereIsRefused() {
        TestSupport.loginAs("alice");
        // Issuing a new token for alice's account leaves the token the app holds out of date. The
        // send then fails with 401 shown in a toast, the screen stays open and no message is
        // stored.
        Store.get().issueToken(Store.get().accounts.get("alice"));
        ArrayList<UserInfo> to = new ArrayList<>();
        to.add(Store.get().users.get("bob"));
        GroupSendInputActivity input = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), GroupSendInputActivity.class)
                .putParcelableArrayListExtra("userInfos", to));
        TestSupport.type(input, R.id.inputEditText, "明天放假");
        click(input, R.id.sendTextView);
        waitFor(() -> toast().contains("401"));
        assertFalse(input.isFinishing());
        assertTrue(Store.get().messages.isEmpty());
    }
}
