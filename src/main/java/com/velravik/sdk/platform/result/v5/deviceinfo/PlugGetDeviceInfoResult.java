package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v5.PlugDevStatus;
import java.util.HashMap;
import java.util.Map;

public class PlugGetDeviceInfoResult {
    // Per device id: the platform's device, how it relates to the signed-in user, and its owner's names.
    private Map<String,Device> devices = new HashMap<>();
    private Map<String,PlugDevStatus> statuses = new HashMap<>();
    public void put(Device device, PlugDevStatus status) { devices.put(device.getDeviceId(), device); statuses.put(device.getDeviceId(), status); }
    public Device getDevice(String deviceId) { return devices.get(deviceId); }
    public PlugDevStatus getPlugDevStatus(String deviceId) { return statuses.get(deviceId); }
    public String getOwnerLikeName(String deviceId) { Device d = devices.get(deviceId); return d == null ? null : d.getOwnerAlias(); }
    /** The owner's third-party (host) account name; the platform knows none for its own accounts. */
    public String getDeviceThirdOwnerName(String deviceId) { return null; }
}
