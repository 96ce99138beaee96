package com.zendanor.video.settings.presenter;

public interface SettingPresenter {
    void loadData(String deviceId);

    void setAlarm(String did, boolean enable);

    void loadSecurityState(String did, int channel);

    void deleteDevice(String deviceId);

    void getCloudState(String did);

    void clearDeviceData(String did);
}
