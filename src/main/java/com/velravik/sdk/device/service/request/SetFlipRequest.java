/*
 * Carries one FlipType constant in flip_type, which stays null until setFlip_type is called.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.service.BaseCmdRequest;

public class SetFlipRequest extends BaseCmdRequest {
    public FlipType flip_type;

    public void setFlip_type(FlipType flip_type) {
        this.flip_type = flip_type;
    }
}
