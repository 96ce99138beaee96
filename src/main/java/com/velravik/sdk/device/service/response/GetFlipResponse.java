/*
 * Exposes one FlipType constant, which is null if it was never filled.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.service.BaseCmdResponse;

public class GetFlipResponse extends BaseCmdResponse {
    public FlipType flip_type;

    public FlipType getFlip_type() {
        return flip_type;
    }
}
