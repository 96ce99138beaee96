package com.velravik.sdk.platform.result.iotdevice;

public class InfraredHubDelDeviceResult {
    private String subDeviceId;
    public String getSubDeviceId() { return subDeviceId; }
    public void setSubDeviceId(String subDeviceId) { this.subDeviceId = subDeviceId; }
}
