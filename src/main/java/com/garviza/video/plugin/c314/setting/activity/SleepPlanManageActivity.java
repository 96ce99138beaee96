package com.garviza.video.plugin.c314.setting.activity;

import android.app.Activity;

import com.garviza.video.plugin.c314.setting.DeviceScreenActivity;

public class SleepPlanManageActivity extends DeviceScreenActivity {
    public static void start(Activity from, String deviceId) {
        open(from, SleepPlanManageActivity.class, deviceId);
    }

    @Override
    protected String title() {
        return "Sleep plan";
    }
}
