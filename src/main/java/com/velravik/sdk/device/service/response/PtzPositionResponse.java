/*
 * Carries angle_x and angle_y as public ints and has no getters.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

public class PtzPositionResponse extends BaseCmdResponse {
    public int angle_x;
    public int angle_y;
}
