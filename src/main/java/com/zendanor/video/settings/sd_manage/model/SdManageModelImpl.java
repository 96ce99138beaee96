/*
 * Looks up a device in the shared device cache and, when it is found, asks the device SDK for the
 * recording plan of one channel, returning the result as an Observable; an unknown device produces
 * an error Observable and no request is sent.
 */
package com.zendanor.video.settings.sd_manage.model;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.request.GetRecordPlanRequest;
import com.velravik.sdk.device.service.response.GetRecordPlanResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;

import rx.Observable;

public class SdManageModelImpl implements SdManageModel {
    @Override
    public Device getDevice(String deviceId) {
        return DeviceCache.getInstance().getDevice(deviceId);
    }

    @Override
    public Observable<GetRecordPlanResponse> getRecordPlan(String deviceId, final int chNo) {
        Device device = getDevice(deviceId);
        // A missing device reaches the subscriber through onError rather than as a null return, so
        // callers handle it like any other failure.
        if (device == null) {
            return Observable.error(new Exception());
        }
        GetRecordPlanRequest request = new GetRecordPlanRequest();
        request.setCh_no(chNo);
        return Velravik.get().getDeviceSdk().command().getRecordPlan(device.getCmdDeviceInfo(), request);
    }

}
