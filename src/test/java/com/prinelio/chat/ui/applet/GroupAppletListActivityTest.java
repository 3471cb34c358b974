package com.prinelio.chat.ui.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import standin.AppletRoutes;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class GroupAppletListActivityTest {

    /**
     * Every controller built in a test, including ones built outside open, is added here so that
     * none outlives its test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAll() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
    }

    /** A group's applet screen as the group's page starts it. */
    private <T extends android.app.Activity> T open(Class<T> type, String groupId, boolean isManager) {
        // The extras are the ones a group's page passes. setup runs the activity through to
        // resumed before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("groupId", groupId).putExtra("isManager", isManager);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static RecyclerView list(android.app.Activity activity) {
        return activity.findViewById(R.id.rvGroupAppletList);
    }

    /**
     * Clicks the child at the index inside R.id.lin_items of the latest dialog. Index 0 is the
     * choice that removes the applet in the manager test.
     */
    private static void clickDialogItem(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.lin_items)).getChildAt(index).performClick();
    }

    /**
     * bob, as manager of g1, starts with 群投票,天气. The right icon opens the official apps for g1,
     * where accepting 记账本 (id 3) stores it on the server, adds it to the group screen still open
     * behind, and shows its accepted mark. Long-pressing 天气 and taking the first dialog item
     * leaves the server's set for g1 as just [3], while 群投票 stays listed.
     */
    @Test
    public void managerAddsFromOfficialAppsAndDeletesByLongPress() {
        TestSupport.loginAs("bob");
        GroupAppletListActivity group = open(GroupAppletListActivity.class, "g1", true);
        TestSupport.waitFor(() -> AppletTests.rows(list(group)).equals("群投票,天气"));

        group.findViewById(R.id.ivRight).performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals("g1", next.getStringExtra("groupId"));
        ActivityController<OfficialAppActivity> official = Robolectric.buildActivity(OfficialAppActivity.class, next).setup();
        opened.add(official);
        RecyclerView small = OfficialAppActivityTest.page(official.get(), 0);
        TestSupport.waitFor(() -> AppletTests.rows(small).equals("群投票,天气,记账本"));
        View bookkeeping = AppletTests.row(small, "记账本");
        // Before accepting, the accepted mark stays hidden for an applet the group does not have.
        assertEquals(View.GONE, bookkeeping.findViewById(R.id.tvGroupAppletAcceptStatus).getVisibility());
        bookkeeping.findViewById(R.id.tvGroupAppletAcceptButton).performClick();
        // The first wait is for the server's record; the second is for the other screen to pick up
        // the new row.
        TestSupport.waitFor(() -> AppletRoutes.state().group("g1").contains(3));
        TestSupport.waitFor(() -> AppletTests.rows(list(group)).equals("群投票,天气,记账本"));
        assertEquals(View.VISIBLE, AppletTests.row(small, "记账本").findViewById(R.id.tvGroupAppletAcceptStatus).getVisibility());

        AppletTests.row(list(group), "天气").performLongClick();
        clickDialogItem(0);
        TestSupport.waitFor(() -> AppletTests.rows(list(group)).equals("群投票,记账本"));
        assertEquals(Arrays.asList(3), new ArrayList<>(AppletRoutes.state().group("g1")));
    }

    /**
     * carol opens g1 with isManager false. She gets no add icon, her long press is not consumed,
     * and no dialog appears. In the system applet center, her accept on 地图 (id 4) leaves the
     * server unchanged and the button visible. alice, on a screen also opened with isManager
     * false, must succeed with the same accept.
     */
    @Test
    public void onlyManagersChangeTheGroupsApplets() {
        TestSupport.loginAs("carol");
        GroupAppletListActivity group = open(GroupAppletListActivity.class, "g1", false);
        TestSupport.waitFor(() -> AppletTests.rows(list(group)).equals("群投票,天气"));
        assertEquals(View.GONE, group.findViewById(R.id.ivRight).getVisibility());
        assertFalse(AppletTests.row(list(group), "天气").performLongClick());
        assertNull(ShadowDialog.getLatestDialog());

        GroupSystemAppletListActivity center = open(GroupSystemAppletListActivity.class, "g1", false);
        TestSupport.waitFor(() -> AppletTests.rows(list(center)).equals("群投票,天气,记账本,地图"));
        // the request runs at the tap, so its answer is in when the tap returns
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            AppletTests.row(list(center), "地图").findViewById(R.id.tvGroupAppletAcceptButton).performClick();
        } finally {
            RxJavaPlugins.reset();
        }
        // A single idle delivers anything posted back to the main thread before the row is
        // checked.
        TestSupport.waitFor(() -> true);
        assertFalse(AppletRoutes.state().group("g1").contains(4));
        assertEquals(View.VISIBLE, AppletTests.row(list(center), "地图").findViewById(R.id.tvGroupAppletAcceptButton).getVisibility());

        // Logging in again switches the stored user and reconnects the IM client inside the same
        // app instance.
        TestSupport.loginAs("alice");
        GroupSystemAppletListActivity owner = open(GroupSystemAppletListActivity.class, "g1", false);
        TestSupport.waitFor(() -> AppletTests.rows(list(owner)).equals("群投票,天气,记账本,地图"));
        AppletTests.row(list(owner), "地图").findViewById(R.id.tvGroupAppletAcceptButton).performClick();
        // The server record and the row's accepted mark must both hold in the same check.
        TestSupport.waitFor(() -> AppletRoutes.state().group("g1").contains(4)
                && AppletTests.row(list(owner), "地图").findViewById(R.id.tvGroupAppletAcceptStatus).getVisibility() == View.VISIBLE);
    }

    /**
     * 群投票 is a system applet, so a long press on it is consumed yet opens no dialog. It toasts
     * instead; the expected text ends in a newline because AppletTests.toast goes through
     * screenText.
     */
    @Test
    public void systemAppletIsNotDeleted() {
        TestSupport.loginAs("bob");
        GroupAppletListActivity group = open(GroupAppletListActivity.class, "g1", true);
        TestSupport.waitFor(() -> AppletTests.rows(list(group)).equals("群投票,天气"));
        assertTrue(AppletTests.row(list(group), "群投票").performLongClick());
        assertNull(ShadowDialog.getLatestDialog());
        TestSupport.waitFor(() -> AppletTests.toast().equals("系统小程序不能删除\n"));
    }

    /**
     * Loading g2 fails at first, which shows the retry text and hides the progress bar. Once g2 is
     * added to the store with alice as owner, tapping the text loads again, lists only 群投票, and
     * hides the retry text.
     */
    @Test
    public void failedLoadShowsRetry() {
        TestSupport.loginAs("alice");
        GroupAppletListActivity group = open(GroupAppletListActivity.class, "g2", false);
        TextView fail = group.findViewById(R.id.tvAppletLoadFail);
        TestSupport.waitFor(() -> fail.getVisibility() == View.VISIBLE);
        assertEquals("加载失败，点击重试", fail.getText().toString());
        assertEquals(View.GONE, group.findViewById(R.id.pbAppletLoading).getVisibility());

        GroupInfo info = new GroupInfo("g2");
        info.owner = "alice";
        Store.get().addGroup(info, Arrays.asList(new GroupMember("g2", "alice", GroupMember.GroupMemberType.Owner)));
        fail.performClick();
        TestSupport.waitFor(() -> AppletTests.rows(list(group)).equals("群投票"));
        assertEquals(View.GONE, fail.getVisibility());
    }
}
