/*
 * Pairs a device with its cloud state and, from CloudHelper, a UserCloudInfo that is null when the
 * service is not open or no CVR entry came back. Values are set only through the constructor, and
 * the no-argument constructor leaves all three fields null.
 */
package com.zendanor.video.cloud.model;

import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.velravik.sdk.platform.entity.device.Device;

/** A device with its cloud service state and, while it has one, the service. */
public class DeviceCloudInfo {
    private Device device;
    private CloudDetailState cloudState;
    private UserCloudInfo cloudInfo;

    public DeviceCloudInfo() {
    }

    public DeviceCloudInfo(Device device, CloudDetailState cloudState, UserCloudInfo cloudInfo) {
        this.device = device;
        this.cloudState = cloudState;
        this.cloudInfo = cloudInfo;
    }

    public Device getDevice() {
        return device;
    }

    public CloudDetailState getCloudState() {
        return cloudState;
    }

    public UserCloudInfo getCloudInfo() {
        return cloudInfo;
    }
}
