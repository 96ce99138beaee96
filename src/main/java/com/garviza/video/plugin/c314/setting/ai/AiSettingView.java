package com.garviza.video.plugin.c314.setting.ai;

/** The live screen's side of the AI settings: calibration state and capture expiry. */
public interface AiSettingView {
    void showCalibratingStatus(Boolean status);

    void onCaptureExpired(boolean captureExpired);
}
