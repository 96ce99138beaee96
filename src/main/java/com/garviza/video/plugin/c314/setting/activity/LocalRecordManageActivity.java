/*
 * A settings screen for one device whose own code only sets the local recordings title and offers
 * start; everything else is inherited from DeviceScreenActivity.
 */
package com.garviza.video.plugin.c314.setting.activity;

import android.app.Activity;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.DeviceScreenActivity;

public class LocalRecordManageActivity extends DeviceScreenActivity {
    public static void start(Activity from, String deviceId) {
        open(from, LocalRecordManageActivity.class, deviceId);
    }

    @Override
    protected String title() {
        return getString(R.string.setting_row_local_recordings);
    }
}
