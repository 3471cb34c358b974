/*
 * Checks that the web screen loads the URL it is started with, hides its loading panel and shows
 * the page title once loading finishes, and uses Back to step through the web view's history
 * before closing. A Robolectric shadow replaces WebView.getTitle. It fetches the last loaded URL
 * from the AppServer that the test starts and reads the page's title element. No page is really
 * rendered, so the test calls the page-finished callback itself to move the screen out of its
 * loading state.
 */
package com.prinelio.chat.ui.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebActivityTest.ServedPageWebView.class)
public class WebActivityTest {

    /** The web engine's part: the title is the one of the page the server gives for the URL. */
    @Implements(WebView.class)
    public static class ServedPageWebView extends ShadowWebView {
        /**
         * Opens the last loaded URL again and returns the text of the first title element. A page
         * without one yields "". Any failure is rethrown unchecked, because getTitle cannot
         * declare checked exceptions.
         */
        @Implementation
        protected String getTitle() {
            try (InputStream in = new URL(getLastLoadedUrl()).openStream()) {
                // The dot does not match line breaks, so only a title written on one line is
                // found.
                Matcher m = Pattern.compile("<title>(.*)</title>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                return m.find() ? m.group(1) : "";
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void showsThePageWithItsTitleAndGoesBackBeforeClosing() {
        String url = AppServer.start().url("/applet/2");
        // startWeb fires its intent from a plain host activity, and TestSupport then picks that
        // intent up as the next started one and launches it.
        WebActivity.startWeb(Robolectric.buildActivity(Activity.class).setup().get(), url);
        WebActivity activity = TestSupport.launch(TestSupport.nextStarted());
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llWebLoading).getVisibility());

        // Robolectric never finishes loading on its own, so the test calls onPageFinished
        // directly; only after that call is the panel hidden and the title set.
        web.getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, activity.findViewById(R.id.llWebLoading).getVisibility());
        assertEquals("天气", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        // With history, Back must call goBack exactly once and keep the screen open; with none,
        // the same Back finishes it.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
