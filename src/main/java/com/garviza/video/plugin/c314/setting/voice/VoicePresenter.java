package com.garviza.video.plugin.c314.setting.voice;

/** Voice settings of the device. The camera's command set has no voice query, so loading sends nothing. */
public class VoicePresenter {
    final SettingsDeviceView view;

    public VoicePresenter(SettingsDeviceView view) {
        this.view = view;
    }

    public void loadVoiceState(String deviceId) {
    }
}
