package com.garviza.video.plugin.c314.setting.activity;

import android.app.Activity;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.DeviceScreenActivity;

public class HdrSettingActivity extends DeviceScreenActivity {
    public static void start(Activity from, String deviceId) {
        open(from, HdrSettingActivity.class, deviceId);
    }

    @Override
    protected String title() {
        return getString(R.string.title_hdr);
    }
}
