/*
 * Robolectric tests drive the info page of group g1 as different logged-in users, follow each
 * entry into the screen it starts, and check both what is shown and what Store holds afterwards.
 * page and pageController log the user in through TestSupport.loginAs before building the
 * activity, so the user must be chosen before the page exists. open clicks an entry and launches
 * the Intent that nextStarted hands back. The tests read and change Store.get() directly (groups,
 * members and groupRequests) to set up cases and to check results. Going by the assertions, alice
 * is owner, bob manager, carol a plain member, and dave outside the group.
 */
package com.prinelio.chat.ui.group;

import static com.prinelio.chat.TestSupport.click;
import static com.prinelio.chat.TestSupport.nextStarted;
import static com.prinelio.chat.TestSupport.toast;
import static com.prinelio.chat.TestSupport.type;
import static com.prinelio.chat.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.model.GroupMember;

import com.king.zxing.util.CodeUtils;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.ui.applet.GroupAppletListActivity;
import com.prinelio.chat.ui.conversation.group.GroupManageActivity;
import com.prinelio.chat.ui.qrcode.QRCodeActivity;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class GroupPageTest {

    /** The group's page for the user, as scanning the group's QR code opens it. */
    public static GroupInfoActivity page(String uid) {
        // Only the activity is returned, after the controller's full setup. Tests that need to
        // pause and resume the page use pageController instead.
        return pageController(uid).get();
    }

    public static ActivityController<GroupInfoActivity> pageController(String uid) {
        // Logging in first means the page is created and set up as that user.
        TestSupport.loginAs(uid);
        return Robolectric.buildActivity(GroupInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class).putExtra("groupId", "g1")).setup();
    }

    /** Clicks an entry of the page and opens the screen it starts. */
    public static <T extends android.app.Activity> T open(android.app.Activity page, int entry) {
        click(page, entry);
        // nextStarted takes the Intent that the click queued, and launch builds that screen so the
        // test can act on it.
        return TestSupport.launch(nextStarted());
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static GroupMember member(String uid) {
        // The result is null when the user has no membership in g1, and tests use that to check
        // that someone was never added or was removed.
        return Store.get().member("g1", uid);
    }

    @Test
    public void memberSeesGroupAndEntriesToItsScreens() {
        GroupInfoActivity page = page("alice");
        String shown = TestSupport.screenText(page.getWindow().getDecorView());
        // Passing the whole screen text as the message shows what was rendered if this fails. The
        // member line lists three members in the order owner, manager, plain member.
        assertTrue(shown, shown.contains("周末爬山") && shown.contains("群成员（3）\nAlice（群主）、Bob（管理员）、Carol"));
        assertEquals(View.GONE, page.findViewById(R.id.groupApplyJoinButton).getVisibility());
        int[] entries = {R.id.groupNoticeEntry, R.id.groupMyNameEntry, R.id.groupAppletEntry, R.id.groupJoinRequestEntry,
                R.id.groupRemoveMemberEntry, R.id.groupManageEntry};
        Class<?>[] screens = {GroupNoticeActivity.class, SetMyGroupNameActivity.class, GroupAppletListActivity.class,
                ApplyJoinListActivity.class, RemoveGroupMembeActivity.class, GroupManageActivity.class};
        // entries[i] and screens[i] are paired by index. With a default of true, the isOwner check
        // fails only when the extra is present and false.
        for (int i = 0; i < entries.length; i++) {
            click(page, entries[i]);
            Intent started = nextStarted();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertTrue(started.getBooleanExtra("isOwner", true));
        }
        // a plain member has no management entries
        page = page("carol");
        assertEquals(View.VISIBLE, page.findViewById(R.id.groupNoticeEntry).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.groupManageEntry).getVisibility());
        click(page, R.id.groupAppletEntry);
        Intent applets = nextStarted();
        assertEquals("g1", applets.getStringExtra("groupId"));
        // The default is true, so this passes only when the Intent carries isManager explicitly
        // set to false.
        assertFalse(applets.getBooleanExtra("isManager", true));
    }

    @Test
    public void groupQrCodeCarriesTheGroupAndFadesWhenJoiningIsClosed() {
        QRCodeActivity qr = open(page("carol"), R.id.groupQrCodeEntry);
        ImageView code = qr.findViewById(R.id.qrCodeImageView);
        // The QR bitmap is decoded back to text, so the drawable must be a BitmapDrawable; it has
        // to carry the group URI for g1.
        assertEquals("zchat://group/g1", CodeUtils.parseCode(((BitmapDrawable) code.getDrawable()).getBitmap()));
        // A tolerance of 0 means the image must be fully opaque while joinType is unchanged.
        assertEquals(1f, code.getAlpha(), 0);
        // joinType is changed on the Store's group, and a new page and QR screen are opened so
        // that the new value is read.
        Store.get().groups.get("g1").joinType = 2;
        qr = open(page("carol"), R.id.groupQrCodeEntry);
        assertEquals(View.VISIBLE, qr.findViewById(R.id.qrCodeImageViewHint).getVisibility());
    }

    @Test
    public void nonMemberAsksToJoinOnceUntilAnswered() {
        GroupInfoActivity page = page("dave");
        // dave is not a member, so the member entries block is hidden and only the apply button
        // leads on.
        assertEquals(View.GONE, page.findViewById(R.id.groupMemberEntries).getVisibility());
        ApplyJoinActivity apply = open(page, R.id.groupApplyJoinButton);
        assertEquals("我是Dave", text(apply, R.id.tvMessage));
        // The prefilled text "我是Dave" is 6 characters (2 + 4), so the counter shows 6 of a
        // 25-character limit.
        assertEquals("6/25", text(apply, R.id.tvMessageCount));
        type(apply, R.id.tvMessage, "我是Dave，一起爬山");
        click(apply, R.id.tvSure);
        waitFor(apply::isFinishing);
        assertEquals("入群申请提交成功", toast());
        // The test relies on g1 having no earlier requests, so the only entry at index 0 is
        // dave's.
        FriendRequest request = Store.get().groupRequests.get("g1").get(0);
        assertEquals("dave", request.target);
        assertEquals("我是Dave，一起爬山", request.reason);
        assertEquals(FriendRequest.STATUS_WAITING, request.status);

        // A second apply while the first request is still waiting is refused: a toast, the screen
        // stays open, and the list still holds one request.
        apply = open(page, R.id.groupApplyJoinButton);
        click(apply, R.id.tvSure);
        waitFor(() -> "已提交过,等待管理员审核".equals(toast()));
        assertFalse(apply.isFinishing());
        assertEquals(1, Store.get().groupRequests.get("g1").size());
    }

    @Test
    public void ownerEditsTheNotice() {
        GroupNoticeActivity notice = open(page("alice"), R.id.groupNoticeEntry);
        // The shown content comes from the group's proclamation in Store.
        assertEquals("周六早上八点集合", text(notice, R.id.tvContent));
        assertEquals("编辑", text(notice, R.id.tvRight));
        // The first click on tvRight switches to editing and shows layoutManager; the second click
        // on the same view submits the new text.
        click(notice, R.id.tvRight);
        assertEquals(View.VISIBLE, notice.findViewById(R.id.layoutManager).getVisibility());
        type(notice, R.id.tvMessage, "改到周日九点");
        click(notice, R.id.tvRight);
        waitFor(notice::isFinishing);
        assertEquals("公告发布成功", toast());
        assertEquals("改到周日九点", Store.get().groups.get("g1").proclamation);
        // The result Intent hands the new proclamation back to the screen that opened the notice.
        assertEquals("改到周日九点", shadowOf(notice).getResultIntent().getStringExtra("proclamation"));
    }

    @Test
    public void onlyOwnerOrManagerChangesTheNotice() {
        GroupNoticeActivity notice = open(page("carol"), R.id.groupNoticeEntry);
        // For a plain member both the edit button and the edit area are hidden, and only the text
        // is shown.
        assertEquals(View.GONE, notice.findViewById(R.id.tvRight).getVisibility());
        assertEquals(View.GONE, notice.findViewById(R.id.layoutManager).getVisibility());
        assertEquals("周六早上八点集合", text(notice, R.id.tvContent));
        // a screen opened as manager by someone who no longer is one: the change is refused
        Intent stale = new Intent(RuntimeEnvironment.getApplication(), GroupNoticeActivity.class).putExtra("isManager", true)
                .putExtra("groupId", "g1").putExtra("groupInfo", Store.get().groups.get("g1"));
        notice = TestSupport.launch(stale);
        click(notice, R.id.tvRight);
        type(notice, R.id.tvMessage, "不去了");
        click(notice, R.id.tvRight);
        waitFor(() -> "公告发布失败".equals(toast()));
        assertEquals("周六早上八点集合", Store.get().groups.get("g1").proclamation);
    }

    @Test
    public void myNameInTheGroupIsSavedAndShown() {
        ActivityController<GroupInfoActivity> controller = pageController("carol");
        GroupInfoActivity page = controller.get();
        SetMyGroupNameActivity setName = open(page, R.id.groupMyNameEntry);
        TextView sure = setName.findViewById(R.id.tvRight);
        // An empty name disables the confirm button.
        type(setName, R.id.nameEditText, "");
        assertFalse(sure.isEnabled());
        type(setName, R.id.nameEditText, "小C!");
        // The "!" is dropped as it is typed, so the field keeps only "小C".
        assertEquals("小C", text(setName, R.id.nameEditText));
        click(sure);
        waitFor(setName::isFinishing);
        assertEquals("修改群昵称成功", toast());
        assertEquals(SetMyGroupNameActivity.RESULT_SET_NICK_NAME_SUCCESS, shadowOf(setName).getResultCode());
        assertEquals("小C", member("carol").alias);
        // Pausing and resuming the original page is what brings the new alias into its member
        // line, where 小C takes Carol's place.
        controller.pause().resume();
        assertTrue(text(page, R.id.groupMembersTextView).endsWith("Bob（管理员）、小C"));
    }

    private static void request(String uid) {
        // Builds a join request for g1 straight in Store. computeIfAbsent creates g1's list on
        // first use, so repeated calls append. The reason uses the raw uid, so dave's reads
        // "我是dave".
        FriendRequest r = new FriendRequest();
        r.direction = 1;
        r.target = uid;
        r.groupId = "g1";
        r.reason = "我是" + uid;
        Store.get().groupRequests.computeIfAbsent("g1", k -> new ArrayList<>()).add(r);
    }

    @Test
    public void managerAcceptsAJoinRequest() {
        request("dave");
        ApplyJoinListActivity list = open(page("bob"), R.id.groupJoinRequestEntry);
        RecyclerView rows = list.findViewById(R.id.rvJoinManger);
        // The row is found by the shown name "Dave", while its reason text comes from the
        // lowercase uid.
        View row = TestSupport.row(rows, "Dave");
        assertTrue(TestSupport.screenText(row).contains("我是dave"));
        click(row.findViewById(R.id.acceptButton));
        waitFor(() -> "审核成功".equals(toast()));
        // The row is looked up again to read its text after the accept.
        assertTrue(TestSupport.screenText(TestSupport.row(rows, "Dave")).contains("已同意"));
        assertEquals(GroupMember.GroupMemberType.Normal, member("dave").type);
        // Accepting dave raises g1's member count from 3 to 4.
        assertEquals(4, Store.get().groups.get("g1").memberCount);
        assertEquals(FriendRequest.STATUS_ACCEPTED, Store.get().groupRequests.get("g1").get(0).status);
    }

    @Test
    public void reviewScreenRejectsAndPlainMemberCannotAccept() {
        request("dave");
        ApplyJoinListActivity list = open(page("alice"), R.id.groupJoinRequestEntry);
        // Clicking the row itself, rather than its accept button, opens the review screen.
        click(TestSupport.row(list.findViewById(R.id.rvJoinManger), "Dave"));
        ApplyJoinActivity review = TestSupport.launch(nextStarted());
        assertEquals("拒绝", text(review, R.id.tvCancel));
        // On the review screen the applicant's message is shown read-only.
        assertFalse(review.findViewById(R.id.tvMessage).isEnabled());
        click(review, R.id.tvCancel);
        waitFor(review::isFinishing);
        assertEquals(FriendRequest.STATUS_REJECTED, Store.get().groupRequests.get("g1").get(0).status);
        assertNull(member("dave"));

        // Clearing the requests makes the new request index 0 again.
        Store.get().groupRequests.clear();
        request("dave");
        TestSupport.loginAs("carol");
        // carol's list is launched by a direct Intent instead of through her page.
        list = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), ApplyJoinListActivity.class).putExtra("groupId", "g1"));
        click(TestSupport.row(list.findViewById(R.id.rvJoinManger), "Dave").findViewById(R.id.acceptButton));
        waitFor(() -> "审核失败".equals(toast()));
        assertNull(member("dave"));
    }

    private static CheckBox box(View row) {
        return row.findViewById(R.id.checkbox);
    }

    @Test
    public void ownerRemovesPickedMembers() {
        RemoveGroupMembeActivity remove = open(page("alice"), R.id.groupRemoveMemberEntry);
        RecyclerView rows = remove.findViewById(R.id.rvMemberManger);
        // Of the three members, two rows are offered to the owner. The maxCount test below finds
        // Bob and Carol among the rows.
        assertEquals(2, rows.getAdapter().getItemCount());
        TextView sure = remove.findViewById(R.id.tvRight);
        assertFalse(sure.isEnabled());
        click(TestSupport.row(rows, "Carol"));
        // The confirm label counts the picked members and is enabled once at least one is picked.
        assertEquals("确定(1)", sure.getText().toString());
        click(sure);
        waitFor(remove::isFinishing);
        assertEquals("删除成功", toast());
        assertEquals(RemoveGroupMembeActivity.RESULT_REMOVE_SUCCESS, shadowOf(remove).getResultCode());
        assertNull(member("carol"));
        // Removing carol lowers the member count from 3 to 2.
        assertEquals(2, Store.get().groups.get("g1").memberCount);
    }

    @Test
    public void removeIsLimitedToMaxCountAndManagersSeePlainMembersOnly() {
        TestSupport.loginAs("alice");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoveGroupMembeActivity.class)
                .putExtra("groupInfo", Store.get().groups.get("g1")).putExtra("maxCount", 1);
        RemoveGroupMembeActivity remove = TestSupport.launch(intent);
        RecyclerView rows = remove.findViewById(R.id.rvMemberManger);
        click(TestSupport.row(rows, "Bob"));
        click(TestSupport.row(rows, "Carol"));
        TextView sure = remove.findViewById(R.id.tvRight);
        assertEquals("确定(1)", sure.getText().toString());
        click(sure);
        waitFor(remove::isFinishing);
        assertNull(member("bob"));
        assertNotNull(member("carol"));

        // bob is added back as a manager along with dave. As manager, bob's list then offers one
        // row, Carol, and neither the owner nor the other manager.
        Store.get().membersOf("g1").add(new GroupMember("g1", "bob", GroupMember.GroupMemberType.Manager));
        Store.get().membersOf("g1").add(new GroupMember("g1", "dave", GroupMember.GroupMemberType.Manager));
        remove = open(page("bob"), R.id.groupRemoveMemberEntry);
        rows = remove.findViewById(R.id.rvMemberManger);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(TestSupport.screenText(TestSupport.row(rows, "Carol")).contains("Carol"));
    }
}
