/*
 * Holds a single int mode, which is 0 until setMode assigns it.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

public class SetSensorModeRequest extends BaseCmdRequest {
    public int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }
}
