/*
 * Opens the private "nps_config" preferences through BaseApplication.mContext, which must be set
 * before the first call.
 */
package com.zendanor.video.app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendanor.video.base.context.BaseApplication;

/** Preferences of the NPS survey ("KEY_SHOW_NPS_CIRCLE"...). */
public class NpsConfig {
    public static SharedPreferences getPreferences() {
        return BaseApplication.mContext.getSharedPreferences("nps_config", Context.MODE_PRIVATE);
    }
}
