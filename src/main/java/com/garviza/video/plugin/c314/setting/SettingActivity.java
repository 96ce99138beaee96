package com.garviza.video.plugin.c314.setting;

import android.app.Activity;
import android.content.Intent;

/**
 * The single-page settings screen of plug-in levels outside the first four
 * (PluginFeatureCompat.isSettingUISingle); it shows the same rows as SettingForGDActivity.
 */
public class SettingActivity extends SettingForGDActivity {
    public static void start(Activity context, String deviceId) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("device_id", deviceId);
        context.startActivityForResult(intent, 1066);
    }
}
