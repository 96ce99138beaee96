package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/** Plays the SD-card record from time_stamp (seconds). */
public class PlayRecordRequest extends BaseCmdRequest {
    public long time_stamp;

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
    }
}
