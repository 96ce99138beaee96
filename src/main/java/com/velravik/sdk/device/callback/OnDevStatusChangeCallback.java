package com.velravik.sdk.device.callback;

/** Told when the camera's status (awake/asleep) changes. */
public interface OnDevStatusChangeCallback {
    int onDevStatusChanged(int topic, int showStatus);
}
