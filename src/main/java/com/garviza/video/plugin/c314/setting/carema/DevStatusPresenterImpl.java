/*
 * Reads and writes a camera device's status over the device SDK command channel, always on channel
 * 1, and sends results to the DevStatusView on the Android main thread. Both calls look the device
 * up in DeviceCache by id and stop silently if it is not cached. A successful set also pushes a
 * matching online or sleep state to the platform through setSleepStatus and updates the cached
 * Device's online type, so the cache follows what was written. The sleep-status call's own result
 * is ignored.
 */
package com.garviza.video.plugin.c314.setting.carema;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetDevStatusRequest;
import com.velravik.sdk.device.service.request.SetDevStatusRequest;
import com.velravik.sdk.device.service.response.GetDevStatusResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.request.v5.deviceinfo.SetSleepStatusRequest;
import com.velravik.sdk.platform.result.v5.deviceinfo.SetSleepStatusResult;
import com.velravik.sdk.utils.LogUtil;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DevStatusPresenterImpl implements DevStatusPresenter {
    /**
     * Receiver of all callbacks; the success handlers check it for null before use.
     */
    private DevStatusView statusView;

    public DevStatusPresenterImpl(DevStatusView statusView) {
        this.statusView = statusView;
    }

    @Override
    public void getDevStatus(final String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        // An id missing from DeviceCache ends the call with no view callback and no command sent.
        if (device == null) {
            return;
        }
        CmdDeviceInfo cmdDeviceInfo = device.getCmdDeviceInfo();

        GetDevStatusRequest request = new GetDevStatusRequest();
        // The channel number is fixed at 1 here, whereas the cruise presenters take it as a
        // parameter.
        request.setCh_no(1);
        LogUtil.i("-----device status---", "deviceId===" + deviceId);
        // Observed on the main thread so the view callbacks run there; unlike setDevStatus, no
        // subscribeOn is applied.
        Velravik.get().getDeviceSdk().command().getDevStatus(cmdDeviceInfo, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDevStatusResponse>() {
                    @Override
                    public void call(GetDevStatusResponse response) {
                        LogUtil.i("-----device status---", "status===" + response.getStatus());
                        if (statusView != null) {
                            statusView.onGetDevStatus(response.getStatus());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Get failures go through onSetDevError, prefixed with "get=" and using
                        // toString, which sets them apart from set failures that pass only the
                        // message.
                        statusView.onSetDevError("get=" + e.toString());
                    }
                });
    }

    @Override
    public void setDevStatus(final String deviceId, final int status) {
        final Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            return;
        }
        CmdDeviceInfo cmdDeviceInfo = device.getCmdDeviceInfo();

        SetDevStatusRequest request = new SetDevStatusRequest();
        request.setCh_no(1);
        request.setStatus(status);

        // The set command is subscribed on a new thread and its result delivered on the main
        // thread.
        Velravik.get().getDeviceSdk().command().setDevStatus(cmdDeviceInfo, request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {
                        if (statusView != null) {
                            // The view gets the requested status back, not a value read from the
                            // device.
                            statusView.onSetDevStatus(status);
                        }
                        // Status 0 maps to ONLINE and any other value to SLEEP; for example status
                        // 1 sends SLEEP to the platform and marks the cached Device SLEEP.
                        if(status == 0){//开启摄像
                            setSleepStatus(deviceId, OnlineType.ONLINE);
                            device.setOnlineType(OnlineType.ONLINE);
                        }else{//关闭摄像
                            setSleepStatus(deviceId, OnlineType.SLEEP);
                            device.setOnlineType(OnlineType.SLEEP);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // getMessage can be null, so the view may receive null here.
                        statusView.onSetDevError(e.getMessage());
                    }
                });
    }

    /**
     * 设置设备的睡眠状态
     * @param device_id
     * @param type
     */
    @Override
    public void setSleepStatus(String device_id, OnlineType type){
        // Wraps the device id and the OnlineType's numeric code in a single-element body list.
        SetSleepStatusRequest.Body body = new SetSleepStatusRequest.Body();
        body.online = type.getNum();
        body.device_id = device_id;
        ArrayList<SetSleepStatusRequest.Body> list = new ArrayList<>();
        list.add(body);
        // Both callbacks are empty, so neither success nor failure of this call reaches the view
        // or changes the cached device.
        Velravik.get().getDeviceInfoService().setSleepStatus(1, list)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetSleepStatusResult>() {
                               @Override
                               public void call(SetSleepStatusResult setSleepStatusResult) {
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
    }
}
