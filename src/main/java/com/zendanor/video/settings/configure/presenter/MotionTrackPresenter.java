package com.zendanor.video.settings.configure.presenter;

import com.velravik.sdk.device.constant.MotionTrackStatus;

public interface MotionTrackPresenter {
    void getMotionTrackStatus(String deviceId);

    void setMotionTrackStatus(String deviceId, MotionTrackStatus status);
}
