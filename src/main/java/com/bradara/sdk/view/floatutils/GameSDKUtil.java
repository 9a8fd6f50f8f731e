/*
 * Converts dp to pixels and reads the status bar height, both from the given context's resources.
 */
package com.bradara.sdk.view.floatutils;

import android.content.Context;

/**
 * Screen measures for the floating ball.
 */
public class GameSDKUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative values: 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when there is no such dimen, so the height then falls back to 0.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
