package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/** status 1 puts the camera to sleep, 0 wakes it. */
public class SetDevStatusRequest extends BaseCmdRequest {
    public int status;

    public void setStatus(int status) {
        this.status = status;
    }
}
