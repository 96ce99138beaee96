package com.velravik.sdk.platform.result.iotdevice;

public class SetDeviceCustomDataResult {
    private String deviceId;
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
}
