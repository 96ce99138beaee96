package com.velravik.sdk.platform.result.iotdevice;

import java.util.List;

public class InfraredHubListDevicesResult {
    private List<String> subDeviceIds;
    public List<String> getSubDeviceIds() { return subDeviceIds; }
    public void setSubDeviceIds(List<String> subDeviceIds) { this.subDeviceIds = subDeviceIds; }
}
