/*
 * Converts dp to pixels by screen density, rounding: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
 */
package com.prinelio.chat.tool;

public class DensityUtils {

    public static int dp2px(float dp) {
        return (int) (dp * AppUtil.getResources().getDisplayMetrics().density + 0.5f);
    }
}
