/*
 * Sends LED read and write commands through the Velravik device SDK for a device found in
 * DeviceCache. Calibration runs through an AutomaticCalibrationPresenterImpl that is given this
 * class as its AutomaticCalibrationview. calibrate() records the device id, and each DOING answer
 * schedules a status read 5 s later on one main-thread Handler. Polling continues until a status
 * other than DOING arrives, at which point finishCalibration clears the Handler.
 */
package com.zendanor.video.settings.configure.presenter;

import android.os.Handler;
import android.os.Looper;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetLedStatusRequest;
import com.velravik.sdk.device.service.request.SetLedStatusRequest;
import com.velravik.sdk.device.service.response.GetLedStatusResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.settings.configure.content.AutomaticCalibrationStatus;
import com.zendanor.video.settings.configure.view.AutomaticCalibrationview;
import com.zendanor.video.settings.configure.view.ConfigureCalibrationView;
import com.zendanor.video.settings.configure.view.ConfigureDeviceView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The device's status light (channel 1) and PTZ calibration. Results reach the view on the main
 * thread; read failures carry "get=" in their message. Calibration progress goes to a view that is
 * also a ConfigureCalibrationView; while the camera reports DOING, its state is polled every 5 s.
 */
public class ConfigurePresenterImpl implements ConfigurePresenter, AutomaticCalibrationview {
    private final ConfigureDeviceView view;
    /**
     * Built with this class as its listener, so calibration results arrive in the two status
     * methods below.
     */
    private final AutomaticCalibrationPresenter calibration = new AutomaticCalibrationPresenterImpl(this);
    /**
     * Main-looper handler, so the delayed status read starts on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The device id the poll reads; a new calibrate() call switches polling to that device.
     */
    private String calibratingId;

    public ConfigurePresenterImpl(ConfigureDeviceView view) {
        this.view = view;
    }

    @Override
    public void loadLedState(String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        // A device missing from DeviceCache sends no command and calls no view method.
        if (device == null) {
            return;
        }
        GetLedStatusRequest request = new GetLedStatusRequest();
        request.setCh_no(1);
        Velravik.get().getDeviceSdk().command().getLedStatus(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetLedStatusResponse>() {
                    @Override
                    public void call(GetLedStatusResponse response) {
                        view.onLedStateLoaded(response.getStatus());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // The "get=" prefix marks read failures, because reads and writes report
                        // through the same onLedSwitchFailed.
                        view.onLedSwitchFailed("get=" + e.getMessage());
                    }
                });
    }

    @Override
    public void openLed(String deviceId) {
        // Status 1 turns the light on and 0 turns it off; setLed echoes the value to the view on
        // success.
        setLed(deviceId, 1);
    }

    @Override
    public void closeLed(String deviceId) {
        setLed(deviceId, 0);
    }

    private void setLed(String deviceId, final int status) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            return;
        }
        SetLedStatusRequest request = new SetLedStatusRequest();
        request.setCh_no(1);
        request.setStatus(status);
        Velravik.get().getDeviceSdk().command().setLedStatus(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse response) {
                        // Success reports the requested status rather than a value read back from
                        // the device.
                        view.onLedState(status);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // String.valueOf turns a null message into the text "null" instead of
                        // throwing.
                        view.onLedSwitchFailed(String.valueOf(e.getMessage()));
                    }
                });
    }

    @Override
    public void calibrate(String deviceId) {
        calibratingId = deviceId;
        calibration.setAutomaticCalibrationStatus(deviceId);
    }

    @Override
    public void onSetAutomaticCalibrationStatus(AutomaticCalibrationStatus status) {
        // DOING means calibration has started: the view is told it started and that detection is
        // on, then polling begins. Any other status ends calibration immediately.
        if (status == AutomaticCalibrationStatus.DOING) {
            // Only views that also implement ConfigureCalibrationView receive progress calls; for
            // other views the poll still runs.
            if (view instanceof ConfigureCalibrationView) {
                ((ConfigureCalibrationView) view).onStarted();
                ((ConfigureCalibrationView) view).onDetectCalibration(true);
            }
            poll();
        } else {
            finishCalibration();
        }
    }

    @Override
    public void onGetAutomaticCalibrationStatus(AutomaticCalibrationStatus status) {
        // Each poll result either schedules the next read 5 s later or ends the cycle, so reads
        // repeat until the status leaves DOING.
        if (status == AutomaticCalibrationStatus.DOING) {
            poll();
        } else {
            finishCalibration();
        }
    }

    private void poll() {
        // Clearing first leaves at most one pending read, so repeated DOING answers do not stack
        // polls.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                calibration.getAutomaticCalibrationStatus(calibratingId);
            }
        }, 5000);
    }

    private void finishCalibration() {
        // Drops any pending read so that no poll fires after calibration ends.
        handler.removeCallbacksAndMessages(null);
        if (view instanceof ConfigureCalibrationView) {
            ((ConfigureCalibrationView) view).onDetectCalibration(false);
            ((ConfigureCalibrationView) view).onCompleted();
        }
    }
}
