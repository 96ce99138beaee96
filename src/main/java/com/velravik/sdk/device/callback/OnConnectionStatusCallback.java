package com.velravik.sdk.device.callback;

/** Told when a device connection changes state (e.g. the camera closed it). */
public interface OnConnectionStatusCallback {
    int onChanged(String deviceId, int connStatus);
}
