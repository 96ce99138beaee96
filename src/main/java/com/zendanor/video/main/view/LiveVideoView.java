/*
 * Callbacks the live screen implements; DeviceSettingsManager drives the loading, account, device,
 * message and promotion ones.
 */
package com.zendanor.video.main.view;

import com.velravik.sdk.cloud.v5.GetActivityServiceListResult;
import com.velravik.sdk.platform.entity.device.Device;

/** The main live screen, told of the device load, account outcomes, new messages and promotions. */
public interface LiveVideoView {
    void showLoading();

    void onDeviceLoaded();

    /**
     * Receives the uuid last passed to DeviceSettingsManager.loadDevice when the role check fails.
     */
    void onReLogin(String uuid);

    void onLoginError(String msg);

    void onNeedBind(String uuid);

    void onRequestFailed(String msg);

    void onDeviceInfo(Device device);

    /**
     * DeviceSettingsManager passes the host device id when one is set, and always passes recreate
     * as false.
     */
    void onAddDevice(String deviceId, boolean recreate);

    void onActivityService(GetActivityServiceListResult.ActivityService activityService);

    void onDeviceChanged(Device device);

    void onRecordStarted();

    void onRecordStopped();

    void onSnapshotTaken();

    void onVideoPaused();

    void onStreamReady();

    void onStreamError();

    void onDeviceDisconnected();

    void onRedDotChanged(boolean redDot);

    void onClose();
}
