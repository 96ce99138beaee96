// Stand-in for the vendor cloud platform (Velravik servers): it answers from the in-memory state in CloudPlatform.
package com.velravik.sdk.platform.api.v5;

import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceDetailInfoRequest;
import com.velravik.sdk.platform.response.v5.deviceinfo.UserDeviceDetailInfoResponse;
import com.velravik.sdk.platform.service.CloudPlatform;

import rx.Observable;

/** What a Retrofit call service for DeviceInfoInterface would answer. */
public class DeviceInfoApi implements DeviceInfoInterface {
    @Override
    public Observable<UserDeviceDetailInfoResponse> getDeviceDetailInfo(UserDeviceDetailInfoRequest request) {
        return Observable.fromCallable(() -> {
            CloudPlatform.get().dev(request.getDevice_id());
            return new UserDeviceDetailInfoResponse();
        });
    }
}
