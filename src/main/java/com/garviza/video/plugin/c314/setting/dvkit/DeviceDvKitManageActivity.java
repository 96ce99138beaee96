/*
 * Device screen titled with the DV kit string, opened for a device id through
 * DeviceScreenActivity's shared open helper.
 */
package com.garviza.video.plugin.c314.setting.dvkit;

import android.app.Activity;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.DeviceScreenActivity;

public class DeviceDvKitManageActivity extends DeviceScreenActivity {
    public static void start(Activity from, String deviceId) {
        open(from, DeviceDvKitManageActivity.class, deviceId);
    }

    @Override
    protected String title() {
        return getString(R.string.title_dvkit);
    }
}
