package com.velravik.sdk.platform.result.device;

public class AddDeviceResult {
    private String deviceId;
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
}
