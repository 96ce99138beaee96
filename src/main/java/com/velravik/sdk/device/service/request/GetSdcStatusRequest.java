/*
 * Lets a caller pick the channel by writing the inherited ch_no field through setChannelNo.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

public class GetSdcStatusRequest extends BaseCmdRequest {
    public void setChannelNo(int channelNo) {
        this.ch_no = channelNo;
    }
}
