package com.garviza.video.plugin.c314.setting.activity;

import android.app.Activity;

import com.garviza.video.plugin.c314.setting.DeviceScreenActivity;

public class PicNightVolActivity extends DeviceScreenActivity {
    public static void start(Activity from, String deviceId) {
        open(from, PicNightVolActivity.class, deviceId);
    }

    @Override
    protected String title() {
        return "Picture and night vision";
    }
}
