/*
 * Requests to write one cruise plan to a device channel and to read that channel's plans.
 */
package com.garviza.video.plugin.c314.setting.cruise.presenter;

import com.velravik.sdk.device.bean.CruisePlan;

public interface CruisePlanPresenter {
    void setCruisePlan(String deviceId, int channelNo, CruisePlan plan);

    void getCruisePlan(String deviceId, int channelNo);
}
