/*
 * Looks the device up in the device cache, sends an SD status command for channel 1, and passes
 * the returned status code to the view's onValueChanged on the main thread. An unknown device or a
 * failed command produces no callback, so the view keeps what it already shows.
 */
package com.garviza.video.plugin.c314.setting.sd;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.request.GetSdcStatusRequest;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/** Reads the SD card status of channel 1 and reports it as a value. */
public class SdPresenterImpl implements SdPresenter {
    private final SettingsVoiceView view;

    public SdPresenterImpl(SettingsVoiceView view) {
        this.view = view;
    }

    @Override
    public void loadSdState(String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            // An unknown device returns without notifying the view.
            return;
        }
        GetSdcStatusRequest request = new GetSdcStatusRequest();
        request.setCh_no(1);
        Velravik.get().getDeviceSdk().command().getSdcStatus(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetSdcStatusResponse>() {
                    @Override
                    public void call(GetSdcStatusResponse response) {
                        view.onValueChanged(response.getStatus());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}
