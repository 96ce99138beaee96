/*
 * Exposes a single int mode through a getter over the public field.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

public class GetSensorModeResponse extends BaseCmdResponse {
    public int mode;

    public int getMode() {
        return mode;
    }
}
