/*
 * Returns an array of Psp_PspInfo exactly as it is stored, without copying.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;

public class GetPSPResponse extends BaseCmdResponse {
    public Psp_PspInfo[] psp;

    public Psp_PspInfo[] getPsp() {
        return psp;
    }
}
