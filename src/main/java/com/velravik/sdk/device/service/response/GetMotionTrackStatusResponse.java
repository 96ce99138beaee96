/*
 * Exposes one MotionTrackStatus in motionTrackStatus, while the request side names the same kind
 * of value status. It is null if it was never filled.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.constant.MotionTrackStatus;
import com.velravik.sdk.device.service.BaseCmdResponse;

public class GetMotionTrackStatusResponse extends BaseCmdResponse {
    public MotionTrackStatus motionTrackStatus;

    public MotionTrackStatus getMotionTrackStatus() {
        return motionTrackStatus;
    }
}
