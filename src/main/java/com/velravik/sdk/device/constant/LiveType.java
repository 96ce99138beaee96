/*
 * Live mode for CmdDeviceInfo. NORMAL is the only value.
 */
package com.velravik.sdk.device.constant;

public enum LiveType {
    NORMAL
}
