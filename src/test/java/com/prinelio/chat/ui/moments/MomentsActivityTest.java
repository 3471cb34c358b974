/*
 * Drives the moments feed end to end through Robolectric. Posts seeded in MomentRoutes.state() are
 * reached through MainActivity's discovery and me pages and through a user's page, then the test
 * acts on rows and checks both the list and the shared state. Each scenario logs a user in with
 * TestSupport.loginAs before building activities. Each MomentsActivity is launched from the intent
 * the previous screen started, taken with TestSupport.nextStarted. Rows are found by their text,
 * so they are looked up again after every change instead of being kept as view references.
 */
package com.prinelio.chat.ui.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.ui.main.MainActivity;
import com.prinelio.chat.ui.user.UserInfoActivity;
import com.prinelio.chat.ui.user.UserInfoActivityTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import standin.MomentRoutes;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class MomentsActivityTest {

    @Test
    public void feedPagesLikesAndDeletesOwnPost() {
        // Twenty-two posts by bob are enough to overflow the first page. The first wait expects
        // exactly 20 rows, so the rest can only appear after loading more.
        for (int i = 1; i <= 22; i++) {
            MomentRoutes.state().post("bob", "Bob 的动态 " + i, new ArrayList<>());
        }
        // Posted last, so it is among the newest and lands on the first page, where its delete
        // control is checked.
        MomentRoutes.state().post("alice", "Alice 的新动态", new ArrayList<>());
        TestSupport.loginAs("alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.discoveryTab).performClick();
        main.findViewById(R.id.momentsEntry).performClick();
        // The moments entry only starts an intent; launching that intent here is what creates the
        // feed screen.
        MomentsActivity moments = TestSupport.launch(TestSupport.nextStarted());
        RecyclerView list = moments.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 20);
        View own = TestSupport.row(list, "Alice 的新动态");
        // Alice's own post shows a delete control, while bob's post further down must show none.
        assertEquals(View.VISIBLE, own.findViewById(R.id.txt_delete).getVisibility());

        ((SmartRefreshLayout) moments.findViewById(R.id.swpie_refresh_layout)).autoLoadMore();
        // 22 + the seeded posts of bob and carol + alice's own; dave, no friend of alice, is left out
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 25);
        // This seeded post of bob's is only looked up after the second page has loaded.
        View bobs = TestSupport.row(list, "新买的相机到了");
        assertEquals(View.GONE, bobs.findViewById(R.id.txt_delete).getVisibility());

        // Praise toggles a like: the first tap adds alice after the liker already there, and the
        // second tap removes her from the state. The row is fetched again each time because the
        // list rebinds after a change.
        bobs.findViewById(R.id.txt_praise).performClick();
        TestSupport.waitFor(() -> TestSupport.screenText(TestSupport.row(list, "新买的相机到了")).contains("♡ Carol，Alice"));
        assertTrue(bobMoment().likes.contains("alice"));
        TestSupport.row(list, "新买的相机到了").findViewById(R.id.txt_praise).performClick();
        TestSupport.waitFor(() -> !bobMoment().likes.contains("alice"));

        // Delete asks for confirmation first; only the dialog's OK removes the post, taking the
        // count from 25 to 24.
        TestSupport.row(list, "Alice 的新动态").findViewById(R.id.txt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSureOk).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 24);
        // The row disappearing is not enough: the post must also be gone from MomentRoutes' state,
        // where no post of alice's may remain.
        assertTrue(MomentRoutes.state().moments.stream().noneMatch(m -> m.userId.equals("alice")));
    }

    /**
     * Finds the seeded post by its exact content; get() throws if it is absent, which fails the
     * test.
     */
    private static MomentRoutes.Moment bobMoment() {
        return MomentRoutes.state().moments.stream().filter(m -> m.content.equals("新买的相机到了")).findFirst().get();
    }

    @Test
    public void aUsersPageAndTheMePageOpenOnlyThatUsersMoments() {
        MomentRoutes.state().post("alice", "Alice 的新动态", new ArrayList<>());
        TestSupport.loginAs("alice");
        // Alice opens bob's user page, whose moments entry must start a feed of bob's posts only,
        // titled with his name.
        UserInfoActivity page = UserInfoActivityTest.page(Store.get().users.get("bob"));
        page.findViewById(R.id.userMomentsTextView).performClick();
        MomentsActivity moments = TestSupport.launch(TestSupport.nextStarted());
        RecyclerView list = moments.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> TestSupport.screenText(list).contains("新买的相机到了"));
        // Exactly one row: bob's single seeded post, and alice's new post must not appear in his
        // feed.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bob", ((TextView) moments.findViewById(R.id.tvTitle)).getText().toString());

        // The me page opens alice's own moments, titled with moment_zhat and showing ivRight, the
        // same button the publish test uses to open PublishDynamicActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.meTab).performClick();
        main.findViewById(R.id.myMomentsEntry).performClick();
        MomentsActivity mine = TestSupport.launch(TestSupport.nextStarted());
        RecyclerView own = mine.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> TestSupport.screenText(own).contains("Alice 的新动态"));
        assertEquals(1, own.getAdapter().getItemCount());
        assertEquals(mine.getString(R.string.moment_zhat), ((TextView) mine.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ivRight).getVisibility());
    }
}
