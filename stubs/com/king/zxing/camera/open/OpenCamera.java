/*
 * Part of the stand-in for zxing-lite 1.x (see com.king.zxing.CaptureHelper): an opened camera.
 */
package com.king.zxing.camera.open;

import android.hardware.Camera;

public final class OpenCamera {

    private final Camera camera;

    public OpenCamera(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }
}
