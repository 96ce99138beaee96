/*
 * Holds two int angles, angle_x and angle_y, each with its own setter; both stay 0 when unset.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

public class SetDevDirectionRequest extends BaseCmdRequest {
    public int angle_x;
    public int angle_y;

    public void setAngle_x(int angle_x) {
        this.angle_x = angle_x;
    }

    public void setAngle_y(int angle_y) {
        this.angle_y = angle_y;
    }
}
