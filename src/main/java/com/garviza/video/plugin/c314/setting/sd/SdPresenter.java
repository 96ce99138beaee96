/*
 * Request to load the SD card state of a device, by device id.
 */
package com.garviza.video.plugin.c314.setting.sd;

public interface SdPresenter {
    void loadSdState(String deviceId);
}
