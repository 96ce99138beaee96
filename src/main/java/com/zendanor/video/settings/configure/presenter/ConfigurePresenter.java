/*
 * Requests to read the status light, turn it on or off, and calibrate, each addressed by device
 * id.
 */
package com.zendanor.video.settings.configure.presenter;

public interface ConfigurePresenter {
    void loadLedState(String deviceId);

    void openLed(String deviceId);

    void closeLed(String deviceId);

    void calibrate(String deviceId);
}
