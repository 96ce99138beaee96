/*
 * Holds a single PTZ constant in the public code field, which setCode assigns and which stays null
 * until then.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.device.service.BaseCmdRequest;

public class PtzCtrlRequest extends BaseCmdRequest {
    public PTZ code;

    public void setCode(PTZ code) {
        this.code = code;
    }
}
