/*
 * Robolectric test of the official apps screen. Its tab strip shows the categories 小应用 and APP,
 * each shown by a fragment page with its own RecyclerView. The first page lists 群投票,天气,记账本.
 * Tapping the second tab switches the pager, whose page lists 地图, and tapping 地图 starts the web
 * page with an AppletBean whose URL ends in /applet/4.
 */
package com.prinelio.chat.ui.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.ui.browser.PrineLioWebActivity;
import com.prinelio.chat.ui.conversation.group.bean.AppletBean;

@RunWith(RobolectricTestRunner.class)
public class OfficialAppActivityTest {

    /**
     * Lays the decor view out at 1080x1920 so the ViewPager sizes its fragments, then takes the
     * list from the fragment at the given index in the fragment manager.
     * GroupAppletListActivityTest uses it as well.
     */
    static RecyclerView page(OfficialAppActivity activity, int index) {
        AppletTests.layout(activity.getWindow().getDecorView());
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(index);
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void categoriesListOfficialAppsThatOpenOnTap() {
        TestSupport.loginAs("alice");
        OfficialAppActivity activity = Robolectric.buildActivity(OfficialAppActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.pageTabStrip);
        // screenText puts each visible tab's text on its own line, so the two tabs give exactly
        // two lines.
        assertEquals("小应用\nAPP\n", TestSupport.screenText(tabs));
        RecyclerView small = page(activity, 0);
        TestSupport.waitFor(() -> AppletTests.rows(small).equals("群投票,天气,记账本"));

        // Tapping the second tab must move the pager to item 1 before that page's list is read.
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView apps = page(activity, 1);
        TestSupport.waitFor(() -> AppletTests.rows(apps).equals("地图"));
        AppletTests.row(apps, "地图").performClick();
        Intent web = TestSupport.nextStarted();
        assertEquals(PrineLioWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(((AppletBean) web.getSerializableExtra("appletBean")).getUrl().endsWith("/applet/4"));
    }
}
