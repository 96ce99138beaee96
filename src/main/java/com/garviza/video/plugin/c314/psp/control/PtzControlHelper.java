package com.garviza.video.plugin.c314.psp.control;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.PtzCtrlRequest;
import com.velravik.sdk.platform.entity.device.Device;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends the pane's PTZ moves to the camera: a move while a direction is held, STOP on release.
 * A stop that succeeds is reported as onPtzSuccess, errors 20181/20182 (the end of travel) as onPtzBorder.
 */
public class PtzControlHelper {
    /** Results of the PTZ commands. */
    public interface PtzListener {
        void onPtzSuccess();

        void onPtzBorder();

        void onPtzError(int code);
    }

    private final PtzListener listener;
    private Device device;
    private int channel = 1;

    public PtzControlHelper(PtzListener listener) {
        this.listener = listener;
    }

    public void init(Device device, int channel) {
        this.device = device;
        this.channel = channel;
    }

    public void ptz(final PTZ code) {
        if (device == null) {
            return;
        }
        PtzCtrlRequest request = new PtzCtrlRequest();
        request.setCh_no(channel);
        request.setCode(code);
        Velravik.get().getDeviceSdk().command().ptzCtrl(device.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    if (code == PTZ.STOP) {
                        listener.onPtzSuccess();
                    }
                }, e -> {
                    int err = e instanceof BaseCmdResponse ? ((BaseCmdResponse) e).getCode() : -1;
                    if (err == 20181 || err == 20182) {
                        listener.onPtzBorder();
                    } else {
                        listener.onPtzError(err);
                    }
                });
    }
}
