/*
 * Static helpers that read the context's display metrics for screen pixel sizes and dp conversion.
 */
package com.velravik.player;

import android.content.Context;

/** Screen size and density conversions from the context's display metrics. */
public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 10.5 dp at density 1.5 gives 15.75, which becomes 16.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
