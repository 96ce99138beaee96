/*
 * Holds a mode plus two optional values, each paired with a has_ flag: stay_duration goes with
 * has_stay_duration, and status goes with has_status. The setters are independent, so
 * setStay_duration leaves has_stay_duration unchanged and each flag must be set on its own.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

public class SetCruiseConfRequest extends BaseCmdRequest {
    public int mode;
    public boolean has_stay_duration;
    public int stay_duration;
    public boolean has_status;
    public int status;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setHas_stay_duration(boolean has_stay_duration) {
        this.has_stay_duration = has_stay_duration;
    }

    public void setStay_duration(int stay_duration) {
        this.stay_duration = stay_duration;
    }

    public void setHas_status(boolean has_status) {
        this.has_status = has_status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
