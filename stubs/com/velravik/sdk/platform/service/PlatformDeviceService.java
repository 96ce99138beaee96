// Stand-in for the vendor cloud platform (Velravik servers): it answers from the in-memory state in CloudPlatform.
package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.deviceinfo.AddedState;
import com.velravik.sdk.platform.constant.deviceinfo.ExistedState;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.sdk.platform.entity.deviceinfo.PlugDevInfo;
import com.velravik.sdk.platform.entity.v5.PlugDevStatus;
import com.velravik.sdk.platform.result.device.AddDeviceResult;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceBaseInfoResultV4;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDeviceGalleryIdResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetHilinkCorrectDeviceIdResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.PlugGetDeviceInfoResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class PlatformDeviceService {
    private static final PlatformDeviceService INSTANCE = new PlatformDeviceService();
    private final CloudPlatform cloud = CloudPlatform.get();

    public static PlatformDeviceService getInstance() {
        return INSTANCE;
    }

    /** The account's devices; like the SDK's device list call, it also fills DeviceCache. */
    public Observable<List<Device>> getDeviceList(int requestId) {
        return CloudPlatform.call(() -> {
            List<Device> list = cloud.deviceList();
            DeviceCache.getInstance().addDevices(list);
            return list;
        });
    }

    public Observable<DeviceBaseInfoResultV4> getDeviceBaseInfo(int requestId, List<String> deviceIds) {
        return CloudPlatform.call(() -> {
            List<DeviceBaseInfo> list = new ArrayList<>();
            for (String id : deviceIds) {
                list.add(cloud.baseInfo(id));
            }
            DeviceBaseInfoResultV4 r = new DeviceBaseInfoResultV4();
            r.setDeviceBaseInfoList(list);
            return r;
        });
    }

    /** Maps the host's device ids to platform ids; the host uses the platform ids, so known ids map to themselves. */
    public Observable<GetHilinkCorrectDeviceIdResult> getHilinkCorrectDeviceId(int requestId, List<String> hostIds) {
        return CloudPlatform.call(() -> {
            GetHilinkCorrectDeviceIdResult r = new GetHilinkCorrectDeviceIdResult();
            r.response = new HashMap<>();
            for (String id : hostIds) {
                if (cloud.getDevice(id) != null) {
                    r.response.put(id, id);
                }
            }
            return r;
        });
    }

    public Observable<GetDeviceGalleryIdResult> getDeviceGalleryId(int requestId, String deviceId) {
        return CloudPlatform.call(() -> {
            cloud.dev(deviceId);
            GetDeviceGalleryIdResult.Body b = new GetDeviceGalleryIdResult.Body();
            b.device_id = deviceId;
            b.gallery_id = "gallery-" + deviceId;
            b.prev_gallery_ids = new ArrayList<>();
            GetDeviceGalleryIdResult r = new GetDeviceGalleryIdResult();
            r.response = new GetDeviceGalleryIdResult.Response();
            r.response.body = new ArrayList<>(Collections.singletonList(b));
            return r;
        });
    }

    /** How each plugged device relates to the signed-in user: own or shared; unknown ids are left out. */
    public Observable<PlugGetDeviceInfoResult> plugGetDeviceInfo(int requestId, List<PlugDevInfo> devInfos) {
        return CloudPlatform.call(() -> {
            PlugGetDeviceInfoResult r = new PlugGetDeviceInfoResult();
            for (PlugDevInfo info : devInfos) {
                Device d = cloud.getDevice(info.getDevice_id());
                if (d != null) {
                    r.put(d, d.isMy() ? PlugDevStatus.ISMY : PlugDevStatus.SHARE);
                }
            }
            return r;
        });
    }
    /** Whether the device exists, who added it, and its online state. */
    public Observable<DeviceAddedOnlineInfoV4> checkDeviceState(String deviceId) {
        return CloudPlatform.call(() -> {
            Device d = cloud.getDevice(deviceId);
            DeviceAddedOnlineInfoV4 info = new DeviceAddedOnlineInfoV4();
            info.setExistedState(d == null ? ExistedState.ID_NOT_EXISTED : ExistedState.ID_EXISTED);
            info.setAddedState(d == null ? AddedState.NOT_ADDED : d.isMy() ? AddedState.SELF_ADDED : AddedState.OTHER_ADDED);
            info.setOnlineType(d == null ? OnlineType.OFFLINE : d.getOnlineType());
            return info;
        });
    }

    /** Adding succeeds for a device already bound to the user; the stand-in knows no other devices. */
    public Observable<AddDeviceResult> addDevice(String deviceId, String password) {
        return CloudPlatform.call(() -> {
            if (!cloud.dev(deviceId).device.isMy()) {
                throw CloudPlatform.error(CloudPlatform.ERR_NOT_OWNER, deviceId + " is bound to another account");
            }
            DeviceCache.getInstance().addDevice(cloud.dev(deviceId).device);
            return new AddDeviceResult();
        });
    }
}
