/*
 * Connects one listener to the status of the host device, whose id is read from the application
 * once, at construction. Construction also registers a push callback for that id with the SDK's
 * status dispatcher. refreshStatus() asks for channel 1's status on demand and delivers the answer
 * to the same listener on the main thread.
 */
package com.garviza.video.plugin.c314.devstatus;

import app.VelravikApplication;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.service.request.GetDevStatusRequest;
import com.velravik.sdk.device.service.response.GetDevStatusResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/** Listens to the camera's status pushes for the host's device and can ask for the status again. */
public class DevStatusHub {
    private final String deviceId;
    private final DevStatusListener listener;

    public DevStatusHub(DevStatusListener listener) {
        this.listener = listener;
        // The id is fixed here, so a later change of host device is not followed by this hub.
        deviceId = VelravikApplication.get().getHostDeviceId();
        SdkManager.get().cbDispatcher().devStatusDispatcher().register(deviceId, new DevStatusCallbackAdapter(this, listener));
    }

    /** Reads the status of channel 1 and hands it to the listener. */
    public void refreshStatus() {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        // No request is sent when the device is not cached yet or when there is no listener to
        // take the answer.
        if (device == null || listener == null) {
            return;
        }
        GetDevStatusRequest request = new GetDevStatusRequest();
        request.setCh_no(1);
        SdkManager.get().command().getDevStatus(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDevStatusResponse>() {
                    @Override
                    public void call(GetDevStatusResponse response) {
                        listener.onShowStatus(response.getStatus());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}
