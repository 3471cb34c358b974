/*
 * Stand-in for the image picker com.lqr.imagepicker, which no registry serves here: the members
 * the app calls. The picking screen is asked for with an intent (ACTION_GET_CONTENT, image/*)
 * through startActivityForResult; its answer carries the picked images as a list of ImageItem
 * under EXTRA_RESULT_ITEMS.
 */
package com.lqr.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {

    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static final ImagePicker instance = new ImagePicker();

    public static ImagePicker picker() {
        return instance;
    }

    public void pick(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }
}
