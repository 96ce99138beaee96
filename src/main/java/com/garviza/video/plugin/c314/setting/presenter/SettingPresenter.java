package com.garviza.video.plugin.c314.setting.presenter;

public interface SettingPresenter {
    /** Checks the device's firmware and asks the view to offer an upgrade when one is due. */
    void loadSettings(String deviceId);

    /** The user declined the upgrade described by content: it is not offered again for this device. */
    void cancelUpgrade(String deviceId, String content);
}
