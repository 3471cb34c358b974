/*
 * Part of the stand-in for zxing-lite 1.x (see CaptureHelper): the camera the preview runs on,
 * open while the screen is shown; none when the device has no camera.
 */
package com.king.zxing.camera;

import android.hardware.Camera;

import com.king.zxing.camera.open.OpenCamera;

public class CameraManager {

    private OpenCamera openCamera;

    public synchronized void openDriver() {
        if (openCamera == null && Camera.getNumberOfCameras() > 0) {
            openCamera = new OpenCamera(Camera.open(0));
        }
    }

    public synchronized void closeDriver() {
        if (openCamera != null) {
            openCamera.getCamera().release();
            openCamera = null;
        }
    }

    public OpenCamera getOpenCamera() {
        return openCamera;
    }
}
