package com.velravik.sdk.platform.result.v5.deviceinfo;

import java.util.List;

public class SetSleepStatusResult {
    private List<String> deviceIds;
    public List<String> getDeviceIds() { return deviceIds; }
    public void setDeviceIds(List<String> deviceIds) { this.deviceIds = deviceIds; }
}
