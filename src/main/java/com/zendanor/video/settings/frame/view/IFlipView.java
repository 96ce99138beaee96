package com.zendanor.video.settings.frame.view;

import com.velravik.sdk.device.constant.FlipType;

/** Receives the image flip of a device. */
public interface IFlipView {
    void onGetFlip(FlipType flipType);

    void onSetFlipSuccess();

    void onError(String message);
}
