package com.prinelio.chat.ui.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppTask;

import java.time.Duration;
import java.util.Arrays;

import com.blankj.utilcode.util.ScreenUtils;
import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.ui.browser.NullActivity;
import com.prinelio.chat.ui.browser.PrineLioWebActivity;
import com.prinelio.chat.ui.main.MainActivity;
import standin.AppletRoutes;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryAppletListActivityTest {

    /**
     * The flow goes from the main screen to the list to 天气 (id 2) and back. The list starts as
     * 记账本,天气, the server's history for alice must gain 2 at its head, and after the page closes
     * the list must show 天气 first.
     */
    @Test
    public void openingARecentAppletRecordsItAtTheHead() {
        TestSupport.loginAs("alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.discoveryAppletEntry).performClick();
        // The entry click only records an intent in the shadow application, so the list activity
        // is built from that intent here.
        Intent next = TestSupport.nextStarted();
        ActivityController<DiscoveryAppletListActivity> controller =
                Robolectric.buildActivity(DiscoveryAppletListActivity.class, next).setup();
        DiscoveryAppletListActivity list = controller.get();
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        // Rows arrive asynchronously from the server, so the test waits for both rows in their
        // stored order rather than checking once.
        TestSupport.waitFor(() -> AppletTests.rows(recyclerView).equals("记账本,天气"));

        AppletTests.row(recyclerView, "天气").performClick();
        Intent web = TestSupport.nextStarted();
        assertEquals(PrineLioWebActivity.class.getName(), web.getComponent().getClassName());
        PrineLioWebActivity page = TestSupport.launch(web);
        // Robolectric's WebView shadow keeps the last URL loaded, and the page must have loaded
        // the applet's own path.
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/applet/2"));
        // The history is recorded on the server by a request, so the test waits until alice's
        // history starts with 2.
        TestSupport.waitFor(() -> AppletRoutes.state().history.get("alice").getFirst() == 2);
        page.findViewById(R.id.ivCloseWeb).performClick();
        assertTrue(page.isFinishing());

        // The order may flip only after the page closes, which requires the list to reload the
        // history when it comes back into view.
        TestSupport.waitFor(() -> AppletTests.rows(recyclerView).equals("天气,记账本"));
        list.findViewById(R.id.llOfficialApp).performClick();
        TestSupport.waitFor(() -> true); // the debounced click takes taps again
        assertEquals(OfficialAppActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        controller.destroy();
    }

    /**
     * A drag of half the screen height sets the header's height to exactly that distance while the
     * finger is down. Letting go past a quarter of the screen must animate the header to the full
     * screen height.
     */
    @Test
    public void draggingTheListDownPastAQuarterAndLettingGoOpensTheHeaderFully() {
        TestSupport.loginAs("alice");
        DiscoveryAppletListActivity list = Robolectric.buildActivity(DiscoveryAppletListActivity.class).setup().get();
        View header = list.findViewById(R.id.appletHeader);
        // The events go straight to the parent of the official-app entry instead of being
        // dispatched from the window.
        View child = (View) list.findViewById(R.id.llOfficialApp).getParent();
        int screen = ScreenUtils.getScreenHeight();
        long t = SystemClock.uptimeMillis();
        child.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // The finger moves from y=100 to 100+screen/2, so the drag distance is screen/2; on a
        // 1920px screen, for example, the header becomes 960px.
        child.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100 + screen / 2, 0));
        assertEquals(screen / 2, header.getLayoutParams().height);
        child.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100 + screen / 2, 0));
        // Advancing the main looper's clock by one second lets the opening animation finish before
        // the final height is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(screen, header.getLayoutParams().height);
    }

    /** A task of the recents list with the given id and top activity (null: nothing running in it). */
    private static ActivityManager.AppTask task(int id, Class<?> top) {
        // Builds a Robolectric AppTask whose RecentTaskInfo carries the given id and top activity.
        // A null top models a task left over with nothing running in it.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.id = id;
        info.topActivity = top == null ? null : new ComponentName(RuntimeEnvironment.getApplication(), top);
        ((ShadowAppTask) Shadow.extract(task)).setTaskInfo(info);
        return task;
    }

    private static void recents(ActivityManager.AppTask... tasks) {
        // This replaces the whole task list the shadow ActivityManager reports, so each call sets
        // the recents from scratch.
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setAppTasks(Arrays.asList(tasks));
    }

    /**
     * A running page is brought back only through its own task. With just an empty task (100) and
     * another page's task (101) listed, a tap starts a new PrineLioWebActivity. Once the page's
     * own task is listed, the tap starts NullActivity instead. After the page closes and its task
     * is removed, a tap starts a page again.
     */
    @Test
    public void afterARestartAnAppletOpensAndOnlyItsOwnTaskIsBroughtBack() {
        TestSupport.loginAs("alice");
        DiscoveryAppletListActivity list = Robolectric.buildActivity(DiscoveryAppletListActivity.class).setup().get();
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> AppletTests.rows(recyclerView).equals("记账本,天气"));
        // after a restart: a task with no running activity, and another applet's page from before
        ActivityManager.AppTask empty = task(100, null);
        ActivityManager.AppTask older = task(101, PrineLioWebActivity.class);
        recents(empty, older);
        AppletTests.row(recyclerView, "天气").performClick();
        Intent web = TestSupport.nextStarted();
        assertEquals(PrineLioWebActivity.class.getName(), web.getComponent().getClassName());

        // The controller is built but not set up, which gives the page's task id so it can be
        // added to the recents before the page runs.
        ActivityController<PrineLioWebActivity> page = Robolectric.buildActivity(PrineLioWebActivity.class, web);
        recents(empty, older, task(page.get().getTaskId(), PrineLioWebActivity.class));
        page.setup();
        AppletTests.row(recyclerView, "天气").performClick();
        // With the page's own task present, the second tap must start NullActivity rather than a
        // second web page.
        assertEquals(NullActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        page.get().findViewById(R.id.ivCloseWeb).performClick();
        // Closing the page does not change the shadow's recents, so the page's task is removed by
        // hand.
        recents(empty, older);
        AppletTests.row(recyclerView, "天气").performClick();
        assertEquals(PrineLioWebActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }
}
