package com.velravik.sdk.platform.result.cloud;

import java.util.Map;

public class GetDeviceServersResult {
    private Map<String,String> deviceServers;
    public Map<String,String> getDeviceServers() { return deviceServers; }
    public void setDeviceServers(Map<String,String> deviceServers) { this.deviceServers = deviceServers; }
}
