package com.velravik.sdk.iotdevice.func.hub.result;

public class DeleteSubDeviceResult {
    private String subDeviceId;
    public String getSubDeviceId() { return subDeviceId; }
    public void setSubDeviceId(String subDeviceId) { this.subDeviceId = subDeviceId; }
}
