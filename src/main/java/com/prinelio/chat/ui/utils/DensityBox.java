/*
 * Rewrites the application's and the activity's display metrics so that one dp equals widthPixels
 * / 360 pixels, while keeping the user's font scale.
 */
package com.prinelio.chat.ui.utils;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Scales the density so that the screen is 360dp wide, whatever the device.
 */
public class DensityBox {

    private static final float DESIGN_WIDTH_DP = 360f;

    private static float appDensity;
    private static float appScaledDensity;

    public static void setCustomDensity(Activity activity, Application application) {
        DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        // The originals are captured only once, because later calls would read metrics that have
        // already been rewritten.
        if (appDensity == 0) {
            appDensity = appMetrics.density;
            appScaledDensity = appMetrics.scaledDensity;
        }
        // Example: a screen 1080 px wide gives density 3.0 and densityDpi 480; with an original
        // density of 2.75 and scaledDensity of 3.025, a font scale of 1.1 gives 3.3.
        float targetDensity = appMetrics.widthPixels / DESIGN_WIDTH_DP;
        float targetScaledDensity = targetDensity * (appScaledDensity / appDensity);
        int targetDensityDpi = (int) (160 * targetDensity);

        appMetrics.density = targetDensity;
        appMetrics.scaledDensity = targetScaledDensity;
        appMetrics.densityDpi = targetDensityDpi;

        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        activityMetrics.density = targetDensity;
        activityMetrics.scaledDensity = targetScaledDensity;
        activityMetrics.densityDpi = targetDensityDpi;
    }
}
