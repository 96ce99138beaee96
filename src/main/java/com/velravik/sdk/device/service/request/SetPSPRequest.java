/*
 * Wraps one Psp_PspInfo; checkNull returns true until setPsp stores a non-null value, so an unset
 * request reports itself empty.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.device.service.BaseCmdRequest;

public class SetPSPRequest extends BaseCmdRequest {
    public Psp_PspInfo psp;

    public void setPsp(Psp_PspInfo psp) {
        this.psp = psp;
    }

    @Override
    public boolean checkNull() {
        return psp == null;
    }
}
