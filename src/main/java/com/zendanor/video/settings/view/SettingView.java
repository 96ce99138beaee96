package com.zendanor.video.settings.view;

import com.zendanor.video.cloud.model.DeviceCloudInfo;

/** The device settings screen. */
public interface SettingView {
    void onGetHasPush(boolean hasPush);

    void onGetSecurityState(boolean on);

    void onDeviceDeleted();

    void onHuaweiDeleteFail(String code);

    void onHandleCloudInfo(DeviceCloudInfo info);

    void onClearDeviceDataSuccess();

    void onClearDeviceDataFail();
}
