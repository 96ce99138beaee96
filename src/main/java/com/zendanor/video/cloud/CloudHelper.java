/*
 * Looks up one device's cloud service on channel 1 and wraps the result as a DeviceCloudInfo,
 * caching each result by device id. A state request comes first. Only an opened or expired state
 * leads to a second request for the CVR info, whose first entry fills a UserCloudInfo. The
 * AchieveType decides the source: the cache alone when it has an entry, the server alone, or the
 * server with the cached entry as fallback on error.
 */
package com.zendanor.video.cloud;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.entity.cloud.DeviceCVRInfo;
import com.velravik.sdk.platform.entity.cloud.DeviceChannel;
import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.cloud.model.CloudDetailState;
import com.zendanor.video.cloud.model.DeviceCloudInfo;
import com.zendanor.video.device.constant.AchieveType;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

/** Looks up the cloud service of devices (channel 1) on the cloud platform, with a per-device cache. */
public class CloudHelper {
    /**
     * Keyed by device id and written only when a server lookup emits, so a failed lookup leaves
     * the old entry in place.
     */
    private static final Map<String, DeviceCloudInfo> CACHE = new ConcurrentHashMap<>();

    public static Observable<DeviceCloudInfo> getCloudInfoByDevice(final Device device, AchieveType type) {
        if (device == null) return Observable.error(new NullPointerException("device"));
        DeviceCloudInfo cached = CACHE.get(device.getDeviceId());
        // With CACHE_FIRST and a hit, no request is made; on a miss it falls through to the server
        // like the other types.
        if (type == AchieveType.CACHE_FIRST && cached != null) return Observable.just(cached);
        final String id = device.getDeviceId();
        Observable<DeviceCloudInfo> server = Velravik.get().getCloudService()
                .getCloudState(0, Collections.singletonList(new DeviceChannel(id, 1)))
                .flatMap((Map<String, CloudState> states) -> {
                    CloudState s = states.get(id);
                    // A device missing from the returned map counts as not opened, and no CVR
                    // request follows, so cloudInfo stays null.
                    if (s == null || s == CloudState.NOT_OPEN) {
                        return Observable.just(new DeviceCloudInfo(device, CloudDetailState.NOT_OPEN, null));
                    }
                    // Any state other than OPENED that gets here is reported as EXPIRED.
                    CloudDetailState state = s == CloudState.OPENED ? CloudDetailState.OPENED : CloudDetailState.EXPIRED;
                    return Velravik.get().getCloudService().getDeviceCVRInfo(0, id, 1).map(r -> {
                        UserCloudInfo info = null;
                        List<DeviceCVRInfo> list = r.getInfoList();
                        // A null or empty list still yields OPENED or EXPIRED, but with null cloud
                        // info.
                        if (list != null && !list.isEmpty()) {
                            info = new UserCloudInfo();
                            info.setDeviceId(id);
                            info.setChanNo(list.get(0).getChanNo());
                            info.setExpireTime(list.get(0).getServiceExpireTimeSecond());
                            if (device.getProductTypes() != null && !device.getProductTypes().isEmpty()) {
                                info.setServiceType(DeviceHelper.getServiceType(device.getProductTypes().get(0)));
                            }
                        }
                        return new DeviceCloudInfo(device, state, info);
                    });
                })
                .doOnNext(info -> CACHE.put(id, info));
        // With DEFAULT and a cached entry, a server error becomes that entry; without one, the
        // error passes through.
        if (type == AchieveType.DEFAULT && cached != null) return server.onErrorReturn(e -> cached);
        return server;
    }
}
