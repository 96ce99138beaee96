/*
 * Holds a single int rec_rate, which is 0 until setRec_rate assigns it.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

public class SetPlayRecordSpeedRequest extends BaseCmdRequest {
    public int rec_rate;

    public void setRec_rate(int rec_rate) {
        this.rec_rate = rec_rate;
    }
}
