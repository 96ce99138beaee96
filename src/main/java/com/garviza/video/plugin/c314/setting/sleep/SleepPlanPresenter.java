/*
 * Both methods resolve the device id through the device cache and send a shutdown configuration
 * command for the given channel, with results delivered on the main thread. A read passes the
 * whole response to onShutdownConf. The view has one failure callback, and failed writes report
 * through it too. setSleepPlan reports nothing itself on success: it chains into loadSleepPlan
 * with the same device and channel, so a successful set ends in onShutdownConf, or in a failure if
 * that read fails.
 */
package com.garviza.video.plugin.c314.setting.sleep;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.ShutdownPlan;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetShutdownConfRequest;
import com.velravik.sdk.device.service.request.SetShutdownConfRequest;
import com.velravik.sdk.device.service.response.GetShutdownConfResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Loads and sets the device's sleep (shutdown) plans. A missing device or a failed command ends as
 * a failed read; a set is followed by a fresh load, so the view shows what the camera keeps.
 */
public class SleepPlanPresenter {
    private final SleepPlanView view;

    public SleepPlanPresenter(SleepPlanView view) {
        this.view = view;
    }

    public void loadSleepPlan(String deviceId, int channelNo) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        // Without a cached device no command can be addressed, so the failure is reported at once,
        // before any command is sent.
        if (device == null) {
            view.onSleepPlanLoadFailed();
            return;
        }
        GetShutdownConfRequest request = new GetShutdownConfRequest();
        request.setCh_no(channelNo);
        Velravik.get().getDeviceSdk().command().getShutdownConf(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetShutdownConfResponse>() {
                    @Override
                    public void call(GetShutdownConfResponse response) {
                        view.onShutdownConf(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onSleepPlanLoadFailed();
                    }
                });
    }

    public void setSleepPlan(final String deviceId, final int channelNo, ShutdownPlan plan) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            // Same callback as for a failed read, so the view cannot tell a failed write from a
            // failed read.
            view.onSleepPlanLoadFailed();
            return;
        }
        SetShutdownConfRequest request = new SetShutdownConfRequest();
        request.setCh_no(channelNo);
        request.setPlan(plan);
        Velravik.get().getDeviceSdk().command().setShutdownConf(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse response) {
                        // The set response is not inspected; the follow-up read supplies what the
                        // view shows.
                        loadSleepPlan(deviceId, channelNo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onSleepPlanLoadFailed();
                    }
                });
    }
}
