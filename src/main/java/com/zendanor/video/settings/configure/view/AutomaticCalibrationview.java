package com.zendanor.video.settings.configure.view;

import com.zendanor.video.settings.configure.content.AutomaticCalibrationStatus;

/** Receives the PTZ calibration state read from or triggered on the device. */
public interface AutomaticCalibrationview {
    void onGetAutomaticCalibrationStatus(AutomaticCalibrationStatus status);

    void onSetAutomaticCalibrationStatus(AutomaticCalibrationStatus status);
}
