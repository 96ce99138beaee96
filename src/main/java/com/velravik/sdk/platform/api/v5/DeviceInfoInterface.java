/*
 * Declares one call that takes a UserDeviceDetailInfoRequest and delivers the matching response
 * through an rx Observable.
 */
package com.velravik.sdk.platform.api.v5;

import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceDetailInfoRequest;
import com.velravik.sdk.platform.response.v5.deviceinfo.UserDeviceDetailInfoResponse;
import rx.Observable;

public interface DeviceInfoInterface {
    Observable<UserDeviceDetailInfoResponse> getDeviceDetailInfo(UserDeviceDetailInfoRequest request);
}
