/*
 * Device screen titled with the network-info string, opened for a device id through
 * DeviceScreenActivity's shared open helper.
 */
package com.garviza.video.plugin.c314.setting.net;

import android.app.Activity;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.DeviceScreenActivity;

public class NetInfoActivity extends DeviceScreenActivity {
    public static void start(Activity from, String deviceId) {
        open(from, NetInfoActivity.class, deviceId);
    }

    @Override
    protected String title() {
        return getString(R.string.title_net_info);
    }
}
