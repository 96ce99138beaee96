package com.zendanor.video.settings.status.view;

public interface SettingsStatusView {
    void onStatusChanged(int status);

    void onCameraStateChanged(int state);

    void onOperationType(int oprType);
}
