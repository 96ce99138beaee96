/*
 * Exposes two AlarmLevel values, one for motion detection and one for sound detection, through
 * getters over public fields. Either value is null if nothing ever filled it.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.device.service.BaseCmdResponse;

public class GetAlarmResponse extends BaseCmdResponse {
    public AlarmLevel motion_detection;
    public AlarmLevel opensound_detection;

    public AlarmLevel getMotion_detection() {
        return motion_detection;
    }

    public AlarmLevel getOpensound_detection() {
        return opensound_detection;
    }
}
