package com.zendanor.video.settings.configure.view;

import com.velravik.sdk.device.constant.MotionTrackStatus;

/** Receives the motion tracking state. */
public interface MotionTrackView {
    void onGetMotionTrackStatus(MotionTrackStatus status);

    void onSetMotionTrackStatus();

    void onMotionError(String message);
}
