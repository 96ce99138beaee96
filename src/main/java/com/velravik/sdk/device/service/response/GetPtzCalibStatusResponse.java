/*
 * Exposes the single int status through getStatus; its values are described on the class below.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/** status 0 calibrated, 1 calibrating. */
public class GetPtzCalibStatusResponse extends BaseCmdResponse {
    public int status;

    public int getStatus() {
        return status;
    }
}
