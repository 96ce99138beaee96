/*
 * Requests to read a channel's cruise configuration and to write a configuration to a device.
 */
package com.garviza.video.plugin.c314.setting.cruise.presenter;

import com.garviza.video.plugin.c314.setting.cruise.model.CruiseConfModel;

public interface CruiseConfPresenter {
    void getCruiseConf(String deviceId, int channelNo);

    void setCruiseConf(String deviceId, CruiseConfModel model);
}
