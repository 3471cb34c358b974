/*
 * Robolectric tests for the management screen of g1, opened from the group page through the
 * GroupPageTest helpers. As owner, alice sets the mute and search switches, the add mode, the
 * managers, the member who accepts friend requests, and a transfer. Then bob, as a manager, and
 * carol, on a screen opened as owner, check which changes are refused and how the screen undoes
 * them. Sub-screens are opened with follow, which keeps the starting intent so the test can answer
 * it with the sub-screen's result through receiveResult.
 */
package com.prinelio.chat.ui.conversation.group;

import static com.prinelio.chat.TestSupport.click;
import static com.prinelio.chat.TestSupport.nextStarted;
import static com.prinelio.chat.TestSupport.toast;
import static com.prinelio.chat.TestSupport.waitFor;
import static com.prinelio.chat.ui.group.GroupPageTest.open;
import static com.prinelio.chat.ui.group.GroupPageTest.page;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.common.widget.customview.OptionItemView;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class GroupManageActivityTest {

    private static GroupInfo group() {
        return Store.get().groups.get("g1");
    }

    /**
     * Reads a member's type in g1 from the Store.
     */
    private static GroupMember.GroupMemberType type(String uid) {
        return Store.get().member("g1", uid).type;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the screen that the click starts; the intent comes back too, for answering it. */
    private static Activity follow(Activity from, int id, Intent[] started) {
        click(from, id);
        started[0] = nextStarted();
        return TestSupport.launch(started[0]);
    }

    @Test
    public void ownerSetsSwitchesAndAddMode() {
        GroupManageActivity manage = open(page("alice"), R.id.groupManageEntry);
        click(manage, R.id.allMuteSwitchButton);
        // The mute switch sets mute to 1, and the other switch sets searchable to 1.
        waitFor(() -> group().mute == 1);
        click(manage, R.id.notAddSwitchButton);
        waitFor(() -> group().searchable == 1);

        Intent[] started = new Intent[1];
        Activity mode = follow(manage, R.id.groupAddModeOptionItemView, started);
        // The mode screen is given the current join type, 0.
        assertEquals(0, started[0].getIntExtra("addMode", -1));
        click(mode, R.id.llNoneAddGroupMode);
        click(mode, R.id.tvRight);
        assertTrue(mode.isFinishing());
        // The mode screen finishes on confirm, and its result is passed back to the manage screen
        // as the answer to the intent that started it.
        shadowOf(manage).receiveResult(started[0], Activity.RESULT_OK, shadowOf(mode).getResultIntent());
        // Choosing none sets joinType to 2, which the item shows as 仅群主和管理员可添加.
        waitFor(() -> group().joinType == 2);
        assertEquals("仅群主和管理员可添加", ((OptionItemView) manage.findViewById(R.id.groupAddModeOptionItemView)).getRightText());
    }

    @Test
    public void ownerAddsAndRemovesManagers() {
        GroupManageActivity manage = open(page("alice"), R.id.groupManageEntry);
        Intent[] started = new Intent[1];
        Activity managers = follow(manage, R.id.groupManagerOptionItemView, started);
        // The count shows managers over a limit of 5: Bob alone makes 1/5.
        assertEquals("管理员（1/5）", text(managers, R.id.tvCountGroupManager));
        LinearLayout rows = managers.findViewById(R.id.llGroupManager);
        assertEquals("Bob\n", TestSupport.screenText(rows));

        Intent[] picking = new Intent[1];
        Activity pick = follow(managers, R.id.llAddGroupManager, picking);
        RecyclerView list = pick.findViewById(R.id.user_select_recycler_view);
        // The picker offers a single candidate, Carol, and picking her makes her a manager, so the
        // count becomes 2/5.
        assertEquals(1, list.getAdapter().getItemCount());
        click(TestSupport.row(list, "Carol"));
        shadowOf(managers).receiveResult(picking[0], Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        waitFor(() -> type("carol") == GroupMember.GroupMemberType.Manager);
        assertEquals("管理员（2/5）", text(managers, R.id.tvCountGroupManager));

        // tvRight switches the list into a removal mode. Once Bob's row is selected it reads
        // 取消管理员, and a second press demotes him.
        click(managers, R.id.tvRight);
        click(rows.getChildAt(0));
        assertEquals("取消管理员", text(managers, R.id.tvRight));
        click(managers, R.id.tvRight);
        waitFor(() -> type("bob") == GroupMember.GroupMemberType.Normal);
        assertEquals("管理员（1/5）", text(managers, R.id.tvCountGroupManager));
        assertEquals("Carol\n", TestSupport.screenText(rows));
    }

    @Test
    public void ownerPicksWhoAcceptsFriendRequestsAutomatically() {
        GroupManageActivity manage = open(page("alice"), R.id.groupManageEntry);
        Intent[] started = new Intent[1];
        Activity auto = follow(manage, R.id.groupAutoFriendOptionItemView, started);
        // The auto-friend screen receives the group id under the groupInfo key.
        assertEquals("g1", started[0].getStringExtra("groupInfo"));
        RecyclerView list = auto.findViewById(R.id.rvGroupAutoFriend);
        assertEquals(2, list.getAdapter().getItemCount());
        // Two rows are shown: alice, marked as 群主, and Bob.
        assertTrue(TestSupport.screenText(TestSupport.row(list, "Alice")).contains("群主"));
        // The button sets voluntarilyStatus to 1. Tapping a row then makes that member the stored
        // voluntarilyUid and checks their box.
        click(auto, R.id.group_auto_add_friend_button);
        waitFor(() -> group().voluntarilyStatus == 1);
        click(TestSupport.row(list, "Bob"));
        waitFor(() -> "bob".equals(group().voluntarilyUid));
        waitFor(() -> ((CheckBox) TestSupport.row(list, "Bob").findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void transferMakesTheMemberOwner() {
        GroupManageActivity manage = open(page("alice"), R.id.groupManageEntry);
        Intent[] started = new Intent[1];
        Activity transfer = follow(manage, R.id.groupTransferOptionItemView, started);
        RecyclerView list = transfer.findViewById(R.id.user_select_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        click(TestSupport.row(list, "Carol"));
        // Tapping a member asks for confirmation by name.
        assertEquals("确定将群主转让给 Carol？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvSureContent)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSureOk));
        waitFor(transfer::isFinishing);
        assertEquals("转让成功", toast());
        // After the transfer carol is owner and alice is a plain member, and both the transfer
        // screen and the manage screen close.
        assertEquals("carol", group().owner);
        assertEquals(GroupMember.GroupMemberType.Owner, type("carol"));
        assertEquals(GroupMember.GroupMemberType.Normal, type("alice"));
        assertTrue(manage.isFinishing());
    }

    @Test
    public void managerSeesTheSwitchesAndOthersAreRefused() {
        // Opened as non-owner, the screen has no transfer item.
        GroupManageActivity.startGroupManagerActivity(page("bob"), false, "g1");
        GroupManageActivity manage = TestSupport.launch(nextStarted());
        assertNull(manage.findViewById(R.id.groupTransferOptionItemView));
        click(manage, R.id.allMuteSwitchButton);
        waitFor(() -> group().mute == 1);
        // a manager who lost the role: the refused change is undone once, not sent again
        Store.get().member("g1", "bob").type = GroupMember.GroupMemberType.Normal;
        CompoundButton mute = manage.findViewById(R.id.allMuteSwitchButton);
        click(mute);
        // The click to unmute is refused, and the switch goes back to checked.
        waitFor(mute::isChecked);
        // Idling the main looper lets any pending work run. The switch is still checked and mute
        // is still 1, which shows that restoring the switch did not send another change.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(mute.isChecked());
        assertEquals(1, group().mute);

        // a screen opened as owner by someone who isn't: the change is refused and undone
        TestSupport.loginAs("carol");
        // isOwner true opens the owner layout, transfer item included, for carol, who is not the
        // owner; each change below is refused.
        manage = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), GroupManageActivity.class)
                .putExtra("isOwner", true).putExtra("groupId", "g1"));
        CompoundButton searchable = manage.findViewById(R.id.notAddSwitchButton);
        click(searchable);
        waitFor(() -> "设置失败".equals(toast()));
        // The refused switch is turned back off, and searchable stays 0.
        assertFalse(searchable.isChecked());
        assertEquals(0, group().searchable);
        Intent[] started = new Intent[1];
        Activity mode = follow(manage, R.id.groupAddModeOptionItemView, started);
        click(mode, R.id.llNoneAddGroupMode);
        click(mode, R.id.tvRight);
        // Clearing the toasts makes the wait below see a new 设置失败, not the one left over from the
        // switch.
        ShadowToast.reset();
        shadowOf(manage).receiveResult(started[0], Activity.RESULT_OK, shadowOf(mode).getResultIntent());
        waitFor(() -> "设置失败".equals(toast()));
        assertEquals(0, group().joinType);
        // The refused mode leaves joinType at 0 and the label at 所有人可加入.
        assertEquals("所有人可加入", ((OptionItemView) manage.findViewById(R.id.groupAddModeOptionItemView)).getRightText());
        Activity transfer = follow(manage, R.id.groupTransferOptionItemView, new Intent[1]);
        click(TestSupport.row(transfer.findViewById(R.id.user_select_recycler_view), "Bob"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSureOk));
        waitFor(() -> "转让失败".equals(toast()));
        // The refused transfer keeps alice as owner.
        assertEquals("alice", group().owner);
    }
}
