// Stand-in for the vendor cloud platform (Velravik servers): it answers from the in-memory state in CloudPlatform.
package com.velravik.sdk.platform.api.v5;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceDetailInfoRequest;
import com.velravik.sdk.platform.response.v5.deviceinfo.UserDeviceDetailInfoResponse;
import com.velravik.sdk.platform.service.CloudPlatform;

import rx.Observable;

/** What a Retrofit call service for DeviceInfoInterface would answer. */
public class DeviceInfoApi implements DeviceInfoInterface {
    @Override
    public Observable<UserDeviceDetailInfoResponse> getDeviceDetailInfo(UserDeviceDetailInfoRequest request) {
        return Observable.fromCallable(() -> {
            CloudPlatform cloud = CloudPlatform.get();
            CloudPlatform.Dev d = cloud.dev(request.getDevice_id());
            Device dev = d.device;
            UserDeviceDetailInfoResponse r = new UserDeviceDetailInfoResponse();
            r.setDevice_id(dev.getDeviceId());
            r.setDevice_name(dev.getAlias());
            r.setSn(dev.getSn());
            r.setModel(d.model);
            r.setRom_version(d.firmware);
            r.setOwner_account(dev.getOwnerAccount());
            return r;
        });
    }
}
