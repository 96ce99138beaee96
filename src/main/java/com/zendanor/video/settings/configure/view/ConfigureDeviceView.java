package com.zendanor.video.settings.configure.view;

/** Receives the status-light (LED) state and configuration failures. */
public interface ConfigureDeviceView {
    void onLedState(int state);

    void onLedStateLoaded(int state);

    void onLedSwitchFailed(String message);

    void onConfigSetFailed(String message);

    void onAlarmSetFailed(String message);
}
