/*
 * Exercises the QR scanner that MainActivity starts for a result. A code reaches the scanner
 * either as a camera frame through CaptureHelper.frame or as a picked picture. The scanner then
 * finishes with a result, and that result is fed back to MainActivity, which starts the page the
 * code names. Each test sets the field main before using the helpers, because openScanner and
 * answer both act on it. The order is openScanner, then a decode, then answer, which asserts the
 * scanner is already finishing.
 */
package com.prinelio.chat.ui.qrcode;

import static com.prinelio.chat.TestSupport.click;
import static com.prinelio.chat.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.wildfirechat.model.UserInfo;

import com.king.zxing.CaptureHelper;
import com.king.zxing.util.CodeUtils;
import com.lqr.imagepicker.ImagePicker;
import com.lqr.imagepicker.bean.ImageItem;
import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.ui.group.GroupInfoActivity;
import com.prinelio.chat.ui.main.MainActivity;
import com.prinelio.chat.ui.main.PCLoginActivity;
import com.prinelio.chat.ui.user.UserInfoActivity;
import standin.PcLoginRoutes;

@RunWith(RobolectricTestRunner.class)
public class PrineLioCaptureActivityTest {

    /**
     * Set at the start of each test; the helpers read it, so they cannot run before it is
     * assigned.
     */
    private MainActivity main;

    /** Opens the scanner from the discovery page, lets it read the code, hands its answer back. */
    private Intent scan(String code) {
        PrineLioCaptureActivity capture = openScanner();
        // frame reports whether the bitmap held a readable code, and answer then requires the
        // scanner to be finishing.
        assertTrue(CaptureHelper.frame(CodeUtils.createQRCode(code, 300)));
        return answer(capture);
    }

    private PrineLioCaptureActivity openScanner() {
        click(main, R.id.scanEntry);
        // The scan entry starts the scanner for a result with request code 100.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        // The same start is also drained from the plain started-activity queue, so a later
        // nextStarted returns the page opened in reply instead of the scanner.
        TestSupport.nextStarted();
        return Robolectric.buildActivity(PrineLioCaptureActivity.class, request.intent).setup().get();
    }

    private Intent answer(PrineLioCaptureActivity capture) {
        assertTrue(capture.isFinishing());
        ShadowActivity shadow = shadowOf(capture);
        // The scanner's own result code and data are handed to MainActivity as if the system
        // returned them, and the request is matched by an intent naming the scanner class.
        shadowOf(main).receiveResult(new Intent(main, PrineLioCaptureActivity.class), shadow.getResultCode(), shadow.getResultIntent());
        // Returns the page MainActivity started in reply, or null when it started none, as with an
        // unknown code.
        return TestSupport.nextStarted();
    }

    @Test
    public void userGroupAndPcCodesOpenTheirPagesAndAnUnknownCodeIsToldOf() {
        TestSupport.loginAs("alice");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A user code may follow the '?' of a web download link. The scanner still finds bob, and
        // the page is opened with friendOrigin 3.
        Intent user = scan("http://www.qrhost.example/#/download?zchat://user/bob");
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("bob", ((UserInfo) user.getParcelableExtra("userInfo")).uid);
        assertEquals(3, user.getIntExtra("friendOrigin", 0));

        Intent group = scan("zchat://group/g1");
        assertEquals(GroupInfoActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("g1", group.getStringExtra("groupId"));

        // A fresh PC session token is only bound to alice after she confirms on PCLoginActivity.
        String token = PcLoginRoutes.state().newSession();
        PCLoginActivity pc = TestSupport.launch(scan("zchat://pcsession/" + token));
        click(pc, R.id.pcLoginConfirmButton);
        waitFor(pc::isFinishing);
        assertEquals("已在电脑上登录", TestSupport.toast());
        assertEquals("alice", PcLoginRoutes.state().sessions.get(token));

        // An unrecognised code starts nothing and shows a toast quoting the text read.
        assertEquals(null, scan("hello"));
        assertEquals("无法识别的二维码：hello", TestSupport.toast());
    }

    @Test
    public void aCodeIsReadFromAPickedPictureAndAPictureWithoutOneSaysSo() throws Exception {
        TestSupport.loginAs("alice");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PrineLioCaptureActivity capture = openScanner();
        // An empty bitmap holds no code, so frame returns false and the scanner stays open.
        assertFalse(CaptureHelper.frame(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        assertFalse(capture.isFinishing());

        // The picture must be a real PNG on disk, because the picker result carries only its path.
        File picture = new File(capture.getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            CodeUtils.createQRCode("zchat://group/g1", 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // tvRight opens an image picker for a result, which the test answers with one ImageItem
        // pointing at the file.
        click(capture, R.id.tvRight);
        ShadowActivity.IntentForResult pick = shadowOf(capture).getNextStartedActivityForResult();
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        waitFor(capture::isFinishing);
        // A code read from a picture leads to the same group page as one read by the camera.
        assertEquals("g1", answer(capture).getStringExtra("groupId"));

        capture = openScanner();
        File blank = new File(capture.getCacheDir(), "blank.png");
        try (FileOutputStream out = new FileOutputStream(blank)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(capture, R.id.tvRight);
        // The same ImageItem and list are reused with a new path, so the second pick points at the
        // blank picture.
        item.path = blank.getPath();
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        waitFor(capture::isFinishing);
        // The scanner still finishes, but the result leads nowhere and a toast says no code was
        // found.
        answer(capture);
        assertEquals("未识别到二维码", TestSupport.toast());
    }
}
