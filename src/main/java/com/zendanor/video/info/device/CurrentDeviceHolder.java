package com.zendanor.video.info.device;

import com.velravik.sdk.platform.entity.device.Device;

/** The device the live screen shows. */
public enum CurrentDeviceHolder {
    INSTANCE;

    private Device currentDevice;

    public void setCurrentDevice(Device device) {
        currentDevice = device;
    }
}
