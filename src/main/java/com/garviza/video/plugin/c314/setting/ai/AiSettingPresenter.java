package com.garviza.video.plugin.c314.setting.ai;

/** Reports the calibration state the app holds for the current device to the live screen. */
public class AiSettingPresenter {
    private final AiSettingView view;

    public AiSettingPresenter(AiSettingView view) {
        this.view = view;
    }
}
