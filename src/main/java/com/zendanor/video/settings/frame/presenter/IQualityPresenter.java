package com.zendanor.video.settings.frame.presenter;

import com.velravik.sdk.platform.entity.device.Device;

public interface IQualityPresenter {
    void setVideoQuality(Device device, int quality, boolean isChangeViewQuality);

    void getVideoQuality(Device device);
}
