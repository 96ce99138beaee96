// Stand-in for the vendor cloud platform (Velravik servers): it answers from the in-memory state in CloudPlatform.
package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.request.v5.deviceinfo.SetSleepStatusRequest;
import com.velravik.sdk.platform.result.device.ClearDeviceDataResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.SetSleepStatusResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceDelResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceShareDelResult;
import com.velravik.sdk.platform.service.CloudPlatform;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class DeviceInfoService {
    private static final DeviceInfoService INSTANCE = new DeviceInfoService();
    private final CloudPlatform cloud = CloudPlatform.get();

    public static DeviceInfoService getDeviceInfoService() {
        return INSTANCE;
    }

    /** Stores each device's new online state (sleep or awake) on the platform. */
    public Observable<SetSleepStatusResult> setSleepStatus(int requestId, List<SetSleepStatusRequest.Body> bodies) {
        return Observable.fromCallable(() -> {
            List<String> ids = new ArrayList<>();
            for (SetSleepStatusRequest.Body b : bodies) {
                cloud.setOnline(b.device_id, OnlineType.getOnlineType(b.online));
                ids.add(b.device_id);
            }
            return new SetSleepStatusResult();
        });
    }

    /** Unbinds one of the user's own devices. */
    public Observable<UserDeviceDelResult> delDevice(int requestId, String deviceId) {
        return Observable.fromCallable(() -> {
            if (!cloud.dev(deviceId).device.isMy()) {
                throw CloudPlatform.error(CloudPlatform.ERR_NOT_OWNER, "not the owner of " + deviceId);
            }
            cloud.removeDevice(deviceId);
            DeviceCache.getInstance().removeDevice(deviceId);
            return new UserDeviceDelResult();
        });
    }

    /** Drops a device shared with the user from the account. */
    public Observable<UserDeviceShareDelResult> delSharedDevice(int requestId, String deviceId) {
        return Observable.fromCallable(() -> {
            if (cloud.dev(deviceId).device.isMy()) {
                throw CloudPlatform.error(CloudPlatform.ERR_NOT_OWNER, deviceId + " is not shared");
            }
            cloud.removeDevice(deviceId);
            DeviceCache.getInstance().removeDevice(deviceId);
            return new UserDeviceShareDelResult();
        });
    }

    /** Clears the device's data of the given kinds on the platform (messages, points, panorama, custom data, records). */
    public Observable<ClearDeviceDataResult> clearDeviceData(int requestId, String deviceId, int[] types) {
        return Observable.fromCallable(() -> {
            cloud.clearData(deviceId);
            return new ClearDeviceDataResult();
        });
    }
}
