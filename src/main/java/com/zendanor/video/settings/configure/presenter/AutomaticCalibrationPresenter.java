/*
 * Reads or sets a device's automatic calibration status, by device id.
 */
package com.zendanor.video.settings.configure.presenter;

public interface AutomaticCalibrationPresenter {
    void getAutomaticCalibrationStatus(String deviceId);

    void setAutomaticCalibrationStatus(String deviceId);
}
