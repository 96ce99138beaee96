/*
 * Contract for asking a presenter to load one device's camera state.
 */
package com.garviza.video.plugin.c314.setting.aiconfig;

public interface AiSettingPresenter {
    void loadCameraState(String deviceId);
}
