package com.zendanor.video.settings.configure.view;

/** Receives the progress of a PTZ calibration started by ConfigurePresenter.calibrate. */
public interface ConfigureCalibrationView {
    void onStarted();

    void onCompleted();

    void onDetectCalibration(Boolean state);
}
