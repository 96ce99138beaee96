package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/** action 1 resumes, 2 pauses the SD-card playback. */
public class PlayRecordCtrlRequest extends BaseCmdRequest {
    public int action;

    public void setAction(int action) {
        this.action = action;
    }
}
