package com.garviza.video.plugin.c314.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Opens the system page where the user allows drawing over other apps (the PiP float window). */
public class OverlayPermissionUtil {
    public static void requestPermission(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }
}
