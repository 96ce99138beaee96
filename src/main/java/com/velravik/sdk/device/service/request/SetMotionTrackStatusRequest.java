/*
 * Carries one MotionTrackStatus constant in status, which stays null until setStatus is called; it
 * adds nothing else.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.constant.MotionTrackStatus;
import com.velravik.sdk.device.service.BaseCmdRequest;

public class SetMotionTrackStatusRequest extends BaseCmdRequest {
    public MotionTrackStatus status;

    public void setStatus(MotionTrackStatus status) {
        this.status = status;
    }
}
