package com.garviza.video.plugin.c314.setting;

import android.app.Activity;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.ai.SettingAIActivity;

/** The AI row's screen at this plug-in level: the AI settings under the house-guard title. */
public class HouseGuardSettingActivity extends SettingAIActivity {
    public static void start(Activity from, String deviceId) {
        open(from, HouseGuardSettingActivity.class, deviceId);
    }

    @Override
    protected String title() {
        return getString(R.string.title_house_guard);
    }
}
