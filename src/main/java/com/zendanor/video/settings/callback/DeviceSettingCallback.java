/*
 * Callbacks a device settings screen implements: loading on and off, one success or failure method
 * per operation with failures carrying a message, plus the general onError, onTimeout and
 * onSettingFailed outcomes.
 */
package com.zendanor.video.settings.callback;

import java.util.List;

/** Receives the results of DeviceSettingsPresenter: rename, delete, camera switch and loading. */
public interface DeviceSettingCallback {
    void onLoading();

    void hideLoading();

    void onNameList(List<String> list);

    void onNameChanged(String message);

    void onNameChangeFailed(String message);

    void onDeviceDeleted();

    void onDeviceDeleteFailed(String message);

    void onReceiverDeleted(String message);

    void onReceiverDeleteFailed(String message);

    void onCameraSwitchFailed(String message);

    void onCameraStateSet();

    void onSettingsLoaded();

    void onSettingsSaved();

    void onError(Throwable throwable);

    void bindRemoteControl();

    void onSettingFailed(String message);

    void onTimeout();
}
