/*
 * Requests for a device's status: reading it, setting an int status code, and setting its sleep
 * state by online type.
 */
package com.garviza.video.plugin.c314.setting.carema;

import com.velravik.sdk.platform.constant.device.OnlineType;

public interface DevStatusPresenter {
    void getDevStatus(String deviceId);

    void setDevStatus(String deviceId, int status);

    void setSleepStatus(String deviceId, OnlineType type);
}
