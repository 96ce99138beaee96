/*
 * Exposes mode, stay_duration and status through getters, with has_status paired to status like
 * the flag in SetCruiseConfRequest. Unlike that request, no flag accompanies stay_duration here.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

public class GetCruiseConfResponse extends BaseCmdResponse {
    public int mode;
    public boolean has_status;
    public int status;
    public int stay_duration;

    public int getMode() {
        return mode;
    }

    public boolean isHas_status() {
        return has_status;
    }

    public int getStatus() {
        return status;
    }

    public int getStay_duration() {
        return stay_duration;
    }
}
