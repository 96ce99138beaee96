package com.zendanor.video.settings.product.presenter;

public interface SettingIotProductPresenter {
    void loadInfos(String deviceId);

    void checkFirmwave(String deviceId);

    void loadNetInfo(String deviceId);
}
