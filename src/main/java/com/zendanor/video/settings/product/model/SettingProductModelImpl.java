/*
 * Supplies the product settings screen with device data as RxJava observables. The data comes from
 * three independent sources: the in-memory device cache, the platform device-info service and a
 * direct Retrofit call. The methods share no state, and callers may subscribe to them in any
 * order.
 */
package com.zendanor.video.settings.product.model;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.http.retrofit.PlatformApiRetrofit;
import com.velravik.sdk.platform.api.v5.DeviceInfoInterface;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceDetailInfoRequest;
import com.velravik.sdk.platform.response.v5.deviceinfo.UserDeviceDetailInfoResponse;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceBaseInfoResultV4;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceDetailInfoResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SettingProductModelImpl implements SettingProductModel {

    @Override
    public Observable<Device> getDevice(String deviceId) {
        // Observable.just takes a value that already exists, so the cache lookup runs when this
        // method is called, not when someone subscribes.
        return Observable.just(DeviceCache.getInstance().getDevice(deviceId));
    }

    @Override
    public Observable<DeviceBaseInfo> getDeviceBaseInfo(String deviceId) {
        // The service takes a list of ids, so the single id is wrapped in a one-element list.
        List<String> devIDList = new ArrayList<>();
        devIDList.add(deviceId);
        return Velravik.get().getPlatformDeviceInfoService()
                .getDeviceBaseInfo(729, devIDList)
                .flatMap(new Func1<DeviceBaseInfoResultV4, Observable<DeviceBaseInfo>>() {
                    @Override
                    public Observable<DeviceBaseInfo> call(DeviceBaseInfoResultV4 result) {
                        List<DeviceBaseInfo> list = result.getDeviceBaseInfoList();
                        // Only one id was requested, so only the first entry is emitted. A null or
                        // empty list becomes an error, so subscribers get onError instead of a
                        // completion with no item.
                        if (list != null && !list.isEmpty()) {
                            return Observable.just(list.get(0));
                        } else {
                            return Observable.error(new Throwable("get device base info fail"));
                        }
                    }
                });
    }

    @Override
    public Observable<UserDeviceDetailInfoResult> getDeviceDetailInfo(int deviceType, String devId) {
        DeviceInfoInterface api = new PlatformApiRetrofit<>(DeviceInfoInterface.class)
                .getRxCallService();
        UserDeviceDetailInfoRequest request = new UserDeviceDetailInfoRequest(deviceType, devId);
        // The trailing braces make an anonymous subclass of the wrapper. get() then supplies the
        // observable that this method returns.
        return new PlatformObservableWrapper<UserDeviceDetailInfoResponse, UserDeviceDetailInfoResult>(
                api.getDeviceDetailInfo(request), request, true) {
        }.get();
    }
}
