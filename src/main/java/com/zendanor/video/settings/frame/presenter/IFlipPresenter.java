package com.zendanor.video.settings.frame.presenter;

import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.platform.entity.device.Device;

public interface IFlipPresenter {
    void getFlips(Device device);

    void setFlip(Device device, FlipType type);
}
