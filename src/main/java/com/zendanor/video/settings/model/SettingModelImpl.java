/*
 * Supplies device settings data as RxJava Observables: a device from DeviceCache, the first
 * base-info record fetched from the platform device-info service, and a flag saying whether
 * deviceId is among the stored open-alarm ids.
 */
package com.zendanor.video.settings.model;

import app.VelravikApplication;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceBaseInfoResultV4;
import com.zendanor.video.preference.GlobalPrefs;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SettingModelImpl  implements SettingModel{

    @Override
    public Observable<Device> getDevice(String deviceId) {
        // The cache lookup runs when getDevice is called, not when a subscriber arrives, and
        // Observable.just hands that one value to each subscriber.
        return Observable.just(DeviceCache.getInstance().getDevice(deviceId));
    }

    @Override
    public Observable<DeviceBaseInfo> getDeviceBaseInfo(String deviceId) {
        List<String> deviceList=new ArrayList<>();
        deviceList.add(deviceId);
        return Velravik.get()
                .getPlatformDeviceInfoService()
                .getDeviceBaseInfo(729, deviceList)
                .flatMap(new Func1<DeviceBaseInfoResultV4, Observable<DeviceBaseInfo>>() {
                    @Override
                    public Observable<DeviceBaseInfo> call(DeviceBaseInfoResultV4 deviceBaseInfoResult) {

                        List<DeviceBaseInfo> deviceBaseInfoList = deviceBaseInfoResult.getDeviceBaseInfoList();
                        if (deviceBaseInfoList==null||deviceBaseInfoList.isEmpty()){
                            return Observable.error(new Throwable("get device base info fail"));
                        }
                        return Observable.just(deviceBaseInfoList.get(0));
                    }
                });
    }

    @Override
    public Observable<Boolean> getHasAlarm(String deviceId) {
        // Also evaluated when this method is called. It emits true only if the stored open-alarm
        // ids ("id1,id2,") hold deviceId as a whole entry.
        return Observable.just(("," + GlobalPrefs.getPreferences(VelravikApplication.mContext).getOpenAlarmDeviceId()).contains("," + deviceId + ","));
    }

}
