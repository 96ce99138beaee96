// Stand-in for the vendor cloud platform (Velravik servers): it answers from the in-memory state in CloudPlatform.
package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.constant.iotdevice.PropertyType;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceCustomDataResult;
import com.velravik.sdk.platform.result.iotdevice.GetDevicePanoramaResult;
import com.velravik.sdk.platform.result.iotdevice.SetDeviceCustomDataResult;
import com.velravik.sdk.platform.result.iotdevice.UploadDevicePanoramaResult;

import rx.Observable;

/** Blobs stored for a device: custom data by property, and its panorama image. */
public class IotBlobDeviceService {
    private static final IotBlobDeviceService INSTANCE = new IotBlobDeviceService();
    private final CloudPlatform cloud = CloudPlatform.get();

    public static IotBlobDeviceService getService() {
        return INSTANCE;
    }

    public Observable<GetDeviceCustomDataResult> getDeviceCustomData(int requestId, String deviceId, PropertyType type) {
        return CloudPlatform.call(() -> {
            GetDeviceCustomDataResult r = new GetDeviceCustomDataResult();
            r.data = cloud.dev(deviceId).customData.get(type.name());
            return r;
        });
    }

    public Observable<SetDeviceCustomDataResult> setDeviceCustomData(int requestId, String deviceId, PropertyType type, String data) {
        return CloudPlatform.call(() -> {
            cloud.dev(deviceId).customData.put(type.name(), data);
            return new SetDeviceCustomDataResult();
        });
    }

    /** The stored panorama's hash and URL; both empty when none was uploaded. */
    public Observable<GetDevicePanoramaResult> getDevicePanorama(int requestId, String deviceId) {
        return CloudPlatform.call(() -> {
            CloudPlatform.Dev d = cloud.dev(deviceId);
            GetDevicePanoramaResult r = new GetDevicePanoramaResult();
            r.setImageMd5(d.panoramaMd5);
            r.setImageUrl(d.panorama == null ? "" : CloudPlatform.HOST + "/panorama/" + deviceId);
            return r;
        });
    }

    public Observable<UploadDevicePanoramaResult> uploadDevicePanorama(int requestId, String deviceId, String md5, String imageBase64) {
        return CloudPlatform.call(() -> {
            CloudPlatform.Dev d = cloud.dev(deviceId);
            d.panorama = imageBase64;
            d.panoramaMd5 = md5;
            return new UploadDevicePanoramaResult();
        });
    }
}
