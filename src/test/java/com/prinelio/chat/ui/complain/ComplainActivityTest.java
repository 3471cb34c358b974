/*
 * Drives the complaint flow: the reason screen passes the chosen reason on to the input screen,
 * which collects text and up to four pictures and then uploads them. Pictures are added the way a
 * user adds them: click the grid's add tile, choose a source in the dialog, then feed a result
 * back through the shadow activity, so the picker itself never runs. Outcomes are read from the
 * complaint records kept by ComplainRoutes, and an uploaded picture is fetched back by its URL.
 * Each test logs in as alice before opening a screen.
 */
package com.prinelio.chat.ui.complain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import standin.ComplainRoutes;

@RunWith(RobolectricTestRunner.class)
public class ComplainActivityTest {

    /** The input screen as the complain screen opens it for a complaint about bob. */
    private static ComplainInputActivity openInput() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplainInputActivity.class)
                .putExtra("type", "骚扰信息").putExtra("typeCode", "6")
                .putExtra("targetId", "bob").putExtra("targetType", 1);
        return Robolectric.buildActivity(ComplainInputActivity.class, intent).setup().get();
    }

    private static List<View> tiles(ComplainInputActivity activity) {
        // Robolectric does not lay out views by itself, so the grid is measured at 1080 pixels
        // wide and laid out before its children are read. The children then match the visible
        // tiles in adapter order.
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        List<View> tiles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            tiles.add(grid.getChildAt(i));
        }
        return tiles;
    }

    /**
     * A tile counts as the add tile when its delete badge is gone; picture tiles show the badge.
     */
    private static boolean isAddTile(View tile) {
        return tile.findViewById(R.id.tvComplainDelete).getVisibility() == View.GONE;
    }

    /** Picks images as the user does: the add tile, a source, then the picking screen answers. */
    private static void pick(ComplainInputActivity activity, int source, String... names) throws Exception {
        List<View> tiles = tiles(activity);
        // The add tile is expected last, after every picture; the assertion fails if the grid is
        // full and has no add tile.
        View add = tiles.get(tiles.size() - 1);
        assertTrue(isAddTile(add));
        add.findViewById(R.id.ivComplainImage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.lin_items)).getChildAt(source).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(source == 0 ? 909 : 188, request.requestCode);
        List<LocalMedia> picked = new ArrayList<>();
        // For source 1, the picking screen gets the current pictures in "selectList" and answers
        // with that whole list plus the new files. For source 0 it answers with the new files
        // only.
        if (source == 1) {
            picked.addAll(request.intent.getParcelableArrayListExtra("selectList"));
        }
        for (String name : names) {
            File file = new File(activity.getCacheDir(), name);
            // Each name becomes a real cache file whose bytes are "image " plus the name, so an
            // upload can be checked later by its content.
            Files.write(file.toPath(), ("image " + name).getBytes());
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            // Both paths point at the same file, so the uploaded bytes are the same whichever path
            // the screen reads.
            media.setCompressPath(file.getPath());
            picked.add(media);
        }
        // PictureSelector.putIntentResult packs the list the way the picker returns its result,
        // delivered under the request code the screen asked with.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    @Test
    public void aReasonOpensTheInputWithIt() {
        TestSupport.loginAs("alice");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplainActivity.class)
                .putExtra("targetId", "bob").putExtra("targetType", 1);
        ComplainActivity activity = Robolectric.buildActivity(ComplainActivity.class, intent).setup().get();
        String screen = TestSupport.screenText(activity.findViewById(android.R.id.content));
        for (String reason : Arrays.asList("色情", "欺诈", "盗用", "侵权", "仿冒", "骚扰", "侮辱", "其他")) {
            assertTrue(reason, screen.contains(reason));
        }
        // The row clicked here leads to the reason whose text and code the asserts below expect in
        // the next intent.
        activity.findViewById(R.id.ll5).performClick();
        TestSupport.waitFor(() -> true); // the debounced click takes taps again
        Intent next = TestSupport.nextStarted();
        assertEquals(ComplainInputActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("骚扰信息", next.getStringExtra("type"));
        assertEquals("6", next.getStringExtra("typeCode"));
        assertEquals("bob", next.getStringExtra("targetId"));
        assertEquals(1, next.getIntExtra("targetType", 0));
    }

    @Test
    public void complaintWithPicturesIsUploadedAndKept() throws Exception {
        TestSupport.loginAs("alice");
        ComplainInputActivity activity = openInput();
        assertEquals("举报理由: 骚扰信息", ((TextView) activity.findViewById(R.id.tvType)).getText().toString());
        ((EditText) activity.findViewById(R.id.etComplaint)).setText("半夜一直发广告");
        // Two pictures plus the add tile make three tiles.
        pick(activity, 1, "a.jpg", "b.jpg");
        assertEquals(3, tiles(activity).size());

        // tvRight submits the complaint. The screen finishes only after the upload, so waiting for
        // isFinishing also waits for the request to complete.
        activity.findViewById(R.id.tvRight).performClick();
        TestSupport.waitFor(activity::isFinishing);
        ComplainRoutes.Complaint complaint = ComplainRoutes.state().complaints.get(0);
        assertEquals("alice", complaint.uid);
        assertEquals("bob", complaint.targetId);
        assertEquals(1, complaint.targetType);
        assertEquals("6", complaint.type);
        assertEquals("半夜一直发广告", complaint.content);
        assertEquals(2, complaint.pictures.size());
        // The second URL serves b.jpg's bytes, so the pictures keep the order in which they were
        // picked.
        try (InputStream in = new URL(complaint.pictures.get(1)).openStream()) {
            assertEquals("image b.jpg", new String(in.readAllBytes()));
        }
    }

    @Test
    public void emptyComplaintIsRefused() {
        TestSupport.loginAs("alice");
        ComplainInputActivity activity = openInput();
        ((EditText) activity.findViewById(R.id.etComplaint)).setText("   ");
        activity.findViewById(R.id.tvRight).performClick();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        // screenText ends each piece of text with a line break, hence the trailing "\n".
        assertEquals("举报理由不能为空\n", TestSupport.screenText(ShadowToast.getLatestToast().getView()));
        assertFalse(activity.isFinishing());
        assertTrue(ComplainRoutes.state().complaints.isEmpty());
    }

    @Test
    public void atMostFourPictures() throws Exception {
        TestSupport.loginAs("alice");
        ComplainInputActivity activity = openInput();
        // Three pictures from the second source, then one from the first, reach the limit of four.
        // No add tile is left, so every tile must show a delete badge.
        pick(activity, 1, "a.jpg", "b.jpg", "c.jpg");
        pick(activity, 0, "d.jpg");
        List<View> tiles = tiles(activity);
        assertEquals(4, tiles.size());
        for (View tile : tiles) {
            assertFalse(isAddTile(tile));
        }
        // Deleting one picture keeps four tiles, because the add tile comes back in fourth place.
        tiles.get(0).findViewById(R.id.tvComplainDelete).performClick();
        tiles = tiles(activity);
        assertEquals(4, tiles.size());
        assertTrue(isAddTile(tiles.get(3)));
    }
}
