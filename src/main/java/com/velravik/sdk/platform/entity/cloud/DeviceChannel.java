/*
 * Pairs a device id with a channel number, both set only by the constructor; only the id can be
 * read back.
 */
package com.velravik.sdk.platform.entity.cloud;

public class DeviceChannel {
    private String deviceId;
    public String getDeviceId() { return deviceId; }
    private int channel;
    public DeviceChannel(String deviceId, int channel) { this.deviceId = deviceId; this.channel = channel; }
}
