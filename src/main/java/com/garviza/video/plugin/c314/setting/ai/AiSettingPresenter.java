package com.garviza.video.plugin.c314.setting.ai;

import com.velravik.sdk.utils.device.DeviceHelper;

/** Reports the calibration state the app holds for the current device to the live screen. */
public class AiSettingPresenter {
    private final AiSettingView view;

    public AiSettingPresenter(AiSettingView view) {
        this.view = view;
    }

    public void refreshCalibrating() {
        view.showCalibratingStatus(DeviceHelper.isCalibrating());
    }
}
