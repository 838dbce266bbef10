/*
 * Converts dp to pixels with the app's display density, rounding: 10 dp at density 1.5 gives 15.5,
 * cut to 15.
 */
package com.zenvidor.hongyan.android.utils;

import com.zenvidor.hongyan.android.application.*;

public class DensityUtils {

    public static int dp2px(float dp) {
        return (int) (dp * sfApplication.getInstance().getResources().getDisplayMetrics().density + 0.5F);
    }
}
