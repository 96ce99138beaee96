package com.velravik.sdk.platform.entity.v5;

import com.velravik.sdk.platform.constant.device.OnlineType;

/**
 * Holds a device id, an added flag and an online type. Only the online type has a getter; the
 * other two appear only in toString.
 */
public class DeviceAddOnlineInfo {
    private String deviceId;
    private boolean added;
    private OnlineType onlineType;
    public OnlineType getOnlineType() { return onlineType; }
    @Override public String toString() { return "DeviceAddOnlineInfo{" + deviceId + ", added=" + added + ", " + onlineType + "}"; }
}
