package com.garviza.video.plugin.c314.util;

import android.content.res.Resources;

/** The status-bar cut-out at the top of the screen. */
public class NotchUtil {
    /** A status bar taller than 24 dp means the screen has a notch. */
    public static boolean hasNotch() {
        return getNotchHeight() > 24 * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getNotchHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
