/*
 * Checks alice's black-list screen. It lists blocked users, filters them through its search box,
 * opens a user's page on tap, and drops a user when a BlackListEvent reports them unblocked. Lists
 * are read only after the main looper has run, so updates posted to it are on screen before each
 * check.
 */
package com.prinelio.chat.ui.setting;

import static com.prinelio.chat.TestSupport.click;
import static com.prinelio.chat.TestSupport.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.helper.event.BlackListEvent;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    /**
     * Idles the main looper first so pending adapter and filter updates have run, then returns the
     * text of the list with the given id.
     */
    private static String rows(BlackListActivity a, int list) {
        shadowOf(Looper.getMainLooper()).idle();
        return TestSupport.screenText(a.findViewById(list));
    }

    @Test
    public void listsBlockedUsersSearchesAndDropsOneTakenOff() {
        TestSupport.loginAs("alice");
        BlackListActivity a = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        assertTrue(TestSupport.screenText(a.findViewById(R.id.prinelioToolbar)).contains("黑名单"));
        assertEquals("Dave\n", rows(a, R.id.user_select_recycler_view));
        // With a single blocked user, the quick index bar stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.quickIndexBar).getVisibility());

        a.findViewById(R.id.user_select_search_edit).requestFocus();
        // Search matches against blocked users only: "Da" finds Dave, while "Bo" finds nobody
        // because bob is not on the list.
        type(a, R.id.user_select_search_edit, "Da");
        assertEquals("Dave\n", rows(a, R.id.user_select_search_recycler_view));
        type(a, R.id.user_select_search_edit, "Bo");
        assertEquals("", rows(a, R.id.user_select_search_recycler_view));
        // Tapping the search tip hides the results list again.
        click(a, R.id.user_select_search_tip_txt);
        assertEquals(View.GONE, a.findViewById(R.id.user_select_search_recycler_view).getVisibility());

        click(((RecyclerView) a.findViewById(R.id.user_select_recycler_view)).getChildAt(0));
        Intent details = TestSupport.nextStarted();
        assertEquals("com.prinelio.chat.ui.user.UserInfoActivity", details.getComponent().getClassName());
        assertEquals("dave", ((UserInfo) details.getParcelableExtra("userInfo")).uid);

        // what the user's information screen does when its black-list switch is turned off
        ChatManager.Instance().setBlackList("dave", false, null);
        EventBus.getDefault().post(new BlackListEvent("dave", false));
        assertEquals("", rows(a, R.id.user_select_recycler_view));
        assertFalse(Store.get().blackList("alice").contains("dave"));
    }
}
