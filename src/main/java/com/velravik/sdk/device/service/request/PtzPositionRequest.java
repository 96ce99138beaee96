/*
 * Either constructor builds the request; the int one also fills the inherited ch_no, the same
 * field GetSdcStatusRequest sets as its channel number.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

public class PtzPositionRequest extends BaseCmdRequest {

    public PtzPositionRequest() {
    }

    public PtzPositionRequest(int ch_no) {
        this.ch_no = ch_no;
    }
}
