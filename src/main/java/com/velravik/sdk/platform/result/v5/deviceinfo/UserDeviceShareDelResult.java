package com.velravik.sdk.platform.result.v5.deviceinfo;

public class UserDeviceShareDelResult {
    private String deviceId;
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
}
