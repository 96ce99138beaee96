/*
 * Callbacks a screen implements to receive the camera state, the recognition state and the motion
 * tracking status.
 */
package com.garviza.video.plugin.c314.setting.aiconfig;

import com.velravik.sdk.device.constant.MotionTrackStatus;

public interface AiSettingView {
    void onCameraState(int scene);

    void onRecognitionState(int recognition);

    void onMotionTrackStatus(MotionTrackStatus status);
}
