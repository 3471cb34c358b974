/*
 * Stand-in for the crash and bug reporting service (an outside service that can't be reached
 * here): the activity hooks BaseActivity calls, reporting nothing.
 */
package com.bugtags.library;

import android.app.Activity;
import android.view.MotionEvent;

public class Bugtags {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
