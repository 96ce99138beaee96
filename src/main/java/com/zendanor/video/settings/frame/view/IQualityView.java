package com.zendanor.video.settings.frame.view;

/** Receives the video quality of a device. */
public interface IQualityView {
    void onGetQuality(int quality);

    void onSetQualitySuccess(int quality);

    void onError(String message);
}
