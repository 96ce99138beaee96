// Stand-in for the vendor cloud platform (Velravik servers): it answers from the in-memory state in CloudPlatform.
package com.velravik.sdk.iotdevice.func.hub;

import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.hub.result.DeleteSubDeviceResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.service.CloudPlatform;

import rx.Observable;

/** A hub's functions; install it on the hub device first. */
public class HubFunc extends BaseFunc {
    public HubFunc() {
        super(null);
    }

    public Observable<DeleteSubDeviceResult> deleteSubDevice(int requestId, String subDeviceId) {
        return Observable.fromCallable(() -> {
            CloudPlatform cloud = CloudPlatform.get();
            if (device == null || !device.getDeviceId().equals(cloud.dev(subDeviceId).device.getParentId())) {
                throw CloudPlatform.error(CloudPlatform.ERR_NO_DEVICE, subDeviceId + " is not a sub-device of the installed hub");
            }
            cloud.removeDevice(subDeviceId);
            DeviceCache.getInstance().removeDevice(subDeviceId);
            return new DeleteSubDeviceResult();
        });
    }
}
