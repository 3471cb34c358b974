/*
 * Stand-in for zxing-lite 1.x (com.king.zxing), the scanning screen's helper, which no registry
 * serves here: the members the app calls. The camera is a device: what it sees comes in through
 * frame(picture), decoded with zxing core as the helper decodes preview frames. The text goes to
 * the OnCaptureCallback, and unless that takes it, back to the caller as SCAN_RESULT with
 * RESULT_OK, closing the screen.
 */
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.king.zxing.camera.CameraManager;
import com.king.zxing.util.CodeUtils;

public class CaptureHelper {

    private static CaptureHelper previewing;

    private final Activity activity;
    private final CameraManager cameraManager = new CameraManager();
    private OnCaptureCallback onCaptureCallback;
    private boolean continuousScan;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView) {
        this.activity = activity;
    }

    public void onCreate() {
    }

    public void onResume() {
        cameraManager.openDriver();
        previewing = this;
    }

    public void onPause() {
        if (previewing == this) {
            previewing = null;
        }
        cameraManager.closeDriver();
    }

    public void onDestroy() {
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        return this;
    }

    public CaptureHelper fullScreenScan(boolean fullScreenScan) {
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        return this;
    }

    public CaptureHelper continuousScan(boolean continuousScan) {
        this.continuousScan = continuousScan;
        return this;
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback callback) {
        this.onCaptureCallback = callback;
        return this;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * The picture is held before the camera of the screen being previewed; answers whether a
     * code was read from it.
     */
    public static boolean frame(Bitmap picture) {
        CaptureHelper helper = previewing;
        String text = helper == null ? null : CodeUtils.parseCode(picture);
        if (text == null) {
            return false;
        }
        if (!helper.continuousScan) {
            helper.onPause();
        }
        if (helper.onCaptureCallback == null || !helper.onCaptureCallback.onResultCallback(text)) {
            helper.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
            helper.activity.finish();
        }
        return true;
    }
}
