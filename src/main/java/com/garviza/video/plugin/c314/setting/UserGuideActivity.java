/*
 * A sub-screen with just the user-guide title and, when the device is cached, its alias; start
 * opens it for one device id.
 */
package com.garviza.video.plugin.c314.setting;

import android.app.Activity;

import com.garviza.video.plugin.R;

public class UserGuideActivity extends DeviceScreenActivity {
    public static void start(Activity from, String deviceId) {
        open(from, UserGuideActivity.class, deviceId);
    }

    @Override
    protected String title() {
        return getString(R.string.title_user_guide);
    }
}
