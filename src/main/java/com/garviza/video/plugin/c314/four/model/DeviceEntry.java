package com.garviza.video.plugin.c314.four.model;

import com.velravik.sdk.platform.entity.device.Device;

/** One cell of the four-device screen. */
public class DeviceEntry {
    public final Device device;

    public DeviceEntry(Device device) {
        this.device = device;
    }
}
