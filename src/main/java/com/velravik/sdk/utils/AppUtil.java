/*
 * Reads the system auto-rotate setting and logs the caller's label with the raw value.
 */
package com.velravik.sdk.utils;

import android.content.Context;
import android.provider.Settings;

public final class AppUtil {
    private AppUtil() {
    }

    /** Whether the system's auto-rotate switch is on. */
    public static boolean isRotationSwitchOpen(Context ctx, String from) {
        // A missing setting reads as 0, so only a stored 1 counts as on.
        int on = Settings.System.getInt(ctx.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        LogUtil.d("AppUtil", from + " auto rotate=" + on);
        return on == 1;
    }
}
