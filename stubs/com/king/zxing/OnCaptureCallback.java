/*
 * Part of the stand-in for zxing-lite 1.x (see CaptureHelper): told of a decoded text; true when
 * it has handled it.
 */
package com.king.zxing;

public interface OnCaptureCallback {
    boolean onResultCallback(String result);
}
