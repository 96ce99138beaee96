package com.garviza.video.plugin.c314.setting;

import android.app.Activity;

public class HouseGuardSettingActivity extends DeviceScreenActivity {
    public static void start(Activity from, String deviceId) {
        open(from, HouseGuardSettingActivity.class, deviceId);
    }

    @Override
    protected String title() {
        return "House guard";
    }
}
