package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

public class PtzPositionResponse extends BaseCmdResponse {
    public int angle_x;
    public int angle_y;

    public int getAngle_x() {
        return angle_x;
    }

    public int getAngle_y() {
        return angle_y;
    }
}
