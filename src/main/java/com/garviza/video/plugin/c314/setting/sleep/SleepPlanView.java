/*
 * Callbacks with a read shutdown configuration, or the one failure signal the presenter uses for
 * reads and writes.
 */
package com.garviza.video.plugin.c314.setting.sleep;

import com.velravik.sdk.device.service.response.GetShutdownConfResponse;

public interface SleepPlanView {
    void onShutdownConf(GetShutdownConfResponse response);

    void onSleepPlanLoadFailed();
}
