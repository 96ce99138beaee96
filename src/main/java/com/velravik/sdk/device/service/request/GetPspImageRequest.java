/*
 * Request for one preset slot's image. psp_id names the slot and ch_no is inherited.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

public class GetPspImageRequest extends BaseCmdRequest {
    public int psp_id;

    public void setPsp_id(int psp_id) {
        this.psp_id = psp_id;
    }
}
