package com.prinelio.chat.ui.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.ui.browser.PrineLioWebActivity;
import com.prinelio.chat.ui.main.MainActivity;
import standin.AppletRoutes;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryAppletListActivityTest {

    @Test
    public void openingARecentAppletRecordsItAtTheHead() {
        TestSupport.loginAs("alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.discoveryAppletEntry).performClick();
        Intent next = TestSupport.nextStarted();
        ActivityController<DiscoveryAppletListActivity> controller =
                Robolectric.buildActivity(DiscoveryAppletListActivity.class, next).setup();
        DiscoveryAppletListActivity list = controller.get();
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> AppletTests.rows(recyclerView).equals("记账本,天气"));

        AppletTests.row(recyclerView, "天气").performClick();
        Intent web = TestSupport.nextStarted();
        assertEquals(PrineLioWebActivity.class.getName(), web.getComponent().getClassName());
        PrineLioWebActivity page = TestSupport.launch(web);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/applet/2"));
        TestSupport.waitFor(() -> AppletRoutes.state().history.get("alice").getFirst() == 2);
        page.findViewById(R.id.ivCloseWeb).performClick();
        assertTrue(page.isFinishing());

        TestSupport.waitFor(() -> AppletTests.rows(recyclerView).equals("天气,记账本"));
        list.findViewById(R.id.llOfficialApp).performClick();
        TestSupport.waitFor(() -> true); // the debounced click takes taps again
        assertEquals(OfficialAppActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        controller.destroy();
    }
}
