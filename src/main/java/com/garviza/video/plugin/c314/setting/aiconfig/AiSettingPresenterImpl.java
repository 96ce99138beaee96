/*
 * Looks up a device in the shared cache and asks it for its status. It then hands the status
 * number to the view on the main thread.
 */
package com.garviza.video.plugin.c314.setting.aiconfig;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.request.GetDevStatusRequest;
import com.velravik.sdk.device.service.response.GetDevStatusResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/** Reads the camera's status on channel 1 and reports it as the camera scene. */
public class AiSettingPresenterImpl implements AiSettingPresenter {
    private final AiSettingView view;

    public AiSettingPresenterImpl(AiSettingView view) {
        this.view = view;
    }

    @Override
    public void loadCameraState(String deviceId) {
        // An id that is not in the cache ends the call silently, and the view gets no callback at
        // all.
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            return;
        }
        GetDevStatusRequest request = new GetDevStatusRequest();
        request.setCh_no(1);
        // The answer is observed on the Android main thread, so the view can touch its widgets
        // directly.
        Velravik.get().getDeviceSdk().command().getDevStatus(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDevStatusResponse>() {
                    @Override
                    public void call(GetDevStatusResponse response) {
                        view.onCameraState(response.getStatus());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged and the view is never told, so it must not wait
                        // on a callback.
                        LogUtil.e("AiSettingPresenter", "loadCameraState " + throwable.getMessage());
                    }
                });
    }
}
