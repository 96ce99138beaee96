package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/** status 1 turns the status light on, 0 off. */
public class SetLedStatusRequest extends BaseCmdRequest {
    public int status;

    public void setStatus(int status) {
        this.status = status;
    }
}
