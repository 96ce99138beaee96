/*
 * Device kinds that CmdDeviceInfo stores in its device_type field.
 */
package com.velravik.sdk.device.constant;

public enum DeviceType {
    IPC, IPC_HUB, NVR_NO_MIX_MULTI_CHANNEL, RING
}
