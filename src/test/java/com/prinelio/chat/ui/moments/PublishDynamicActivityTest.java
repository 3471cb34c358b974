/*
 * Checks publishing a moment from the feed. The feed's top-right button opens
 * PublishDynamicActivity, text and a picture chosen through the content picker are sent, and the
 * feed comes back with the new post first. The first test keeps an ActivityController on the feed,
 * so the returning intent can be delivered through newIntent to the same instance, and its list
 * reference stays valid. The second test shows that blank text with no picture is refused with a
 * toast and leaves both the state and the screen unchanged.
 */
package com.prinelio.chat.ui.moments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.ui.moments.widgets.NineGridView;
import standin.MomentRoutes;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class PublishDynamicActivityTest {

    @Test
    public void publishTextAndPictureHeadsTheFeed() throws Exception {
        TestSupport.loginAs("alice");
        ActivityController<MomentsActivity> feed = Robolectric.buildActivity(MomentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MomentsActivity.class)).setup();
        RecyclerView list = feed.get().findViewById(R.id.recycler_view);
        // Alice's feed starts with two rows; waiting for them makes the later count of three
        // meaningful.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        PublishDynamicActivity publish = openPublish(feed.get());

        ((EditText) publish.findViewById(R.id.etContent)).setText("山顶的日出");
        publish.findViewById(R.id.tvAddPicture).performClick();
        // Add picture only starts a GET_CONTENT request for a result, which the test answers
        // itself below.
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real PNG from the app's resources is copied to a temp file, so the picker result is a
        // file URI whose bytes can be compared later.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap-xhdpi/error_picture.png"));
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), png);
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // One picked picture gives exactly one thumbnail in the nine-grid.
        assertEquals(1, ((NineGridView) publish.findViewById(R.id.nine_grid_view)).getImageViews().size());

        publish.findViewById(R.id.tvRight).performClick();
        TestSupport.waitFor(publish::isFinishing);
        // New posts are appended, so the last entry in the state is the one just published.
        MomentRoutes.Moment posted = MomentRoutes.state().moments.get(MomentRoutes.state().moments.size() - 1);
        assertEquals("alice", posted.userId);
        assertEquals("山顶的日出", posted.content);
        // The picture's big URL ends in a file name that keys the uploaded bytes in Store.files.
        // Comparing the arrays proves the upload matches byte for byte, and exactly two files must
        // be stored afterwards.
        String big = posted.pictures.get(0).get("big");
        assertArrayEquals(png, Store.get().files.get(big.substring(big.lastIndexOf('/') + 1)));
        assertEquals(2, Store.get().files.size());

        // Finishing the publish screen starts the feed again with CLEAR_TOP. Here feed.newIntent
        // hands that intent to the existing feed instance, which must reload and show three rows.
        Intent back = TestSupport.nextStarted();
        assertEquals(MomentsActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        feed.newIntent(back);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        View first = TestSupport.row(list, "山顶的日出");
        // Adapter position 0 means the new post heads the feed.
        assertEquals(0, list.getChildAdapterPosition(first));

        ((NineGridView) first.findViewById(R.id.nine_grid_view)).getImageViews().get(0).performClick();
        View watcher = feed.get().findViewById(R.id.image_watcher);
        assertEquals(View.VISIBLE, watcher.getVisibility());
        assertTrue(TestSupport.screenText(watcher).contains("1/1"));
        feed.get().onBackPressed();
        assertEquals(View.GONE, watcher.getVisibility());
    }

    @Test
    public void emptyPostIsRefused() {
        TestSupport.loginAs("alice");
        MomentsActivity feed = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), MomentsActivity.class));
        PublishDynamicActivity publish = openPublish(feed);
        ((EditText) publish.findViewById(R.id.etContent)).setText("   ");
        int before = MomentRoutes.state().moments.size();
        publish.findViewById(R.id.tvRight).performClick();
        TestSupport.waitFor(() -> TestSupport.toast().contains("请输入内容或添加图片"));
        assertEquals(before, MomentRoutes.state().moments.size());
        // The screen stays open so the user can still add content.
        assertTrue(!publish.isFinishing());
    }

    /**
     * Taps the feed's top-right button, checks that the started intent targets
     * PublishDynamicActivity, and launches it.
     */
    private static PublishDynamicActivity openPublish(MomentsActivity feed) {
        feed.findViewById(R.id.ivRight).performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals(PublishDynamicActivity.class.getName(), next.getComponent().getClassName());
        return TestSupport.launch(next);
    }
}
