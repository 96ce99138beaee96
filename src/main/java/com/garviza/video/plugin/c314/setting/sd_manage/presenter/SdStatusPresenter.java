/*
 * Requests to read, or to format, the SD card of a device channel.
 */
package com.garviza.video.plugin.c314.setting.sd_manage.presenter;

public interface SdStatusPresenter {
    void getSdCardStatus(String deviceId, int channelNo);

    void formatSdCard(String deviceId, int channelNo);
}
