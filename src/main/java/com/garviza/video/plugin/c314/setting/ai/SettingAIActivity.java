package com.garviza.video.plugin.c314.setting.ai;

import android.app.Activity;

import com.garviza.video.plugin.c314.setting.DeviceScreenActivity;

public class SettingAIActivity extends DeviceScreenActivity {
    public static void start(Activity from, String deviceId) {
        open(from, SettingAIActivity.class, deviceId);
    }

    @Override
    protected String title() {
        return "AI";
    }
}
