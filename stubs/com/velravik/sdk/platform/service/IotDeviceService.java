// Stand-in for the vendor cloud platform (Velravik servers): it answers from the in-memory state in CloudPlatform.
package com.velravik.sdk.platform.service;

import android.net.Uri;
import android.util.Base64;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;
import com.velravik.sdk.platform.result.iotdevice.EditInfraredDeviceResult;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceVisitPointResult;
import com.velravik.sdk.platform.result.iotdevice.InfraredHubAddDeviceResult;
import com.velravik.sdk.platform.result.iotdevice.InfraredHubDelDeviceResult;
import com.velravik.sdk.platform.result.iotdevice.InfraredHubListDevicesResult;
import com.velravik.sdk.platform.result.iotdevice.SetDeviceVisitPointResult;
import com.velravik.sdk.platform.result.iotdevice.UploadDevicePositionSnapResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

/** Infrared sub-devices of a hub, and a camera's visit points (preset positions with snapshots). */
public class IotDeviceService {
    private static final IotDeviceService INSTANCE = new IotDeviceService();
    private final CloudPlatform cloud = CloudPlatform.get();

    public static IotDeviceService getService() {
        return INSTANCE;
    }

    /** Lists the hub's sub-devices and refreshes them in DeviceCache. */
    public Observable<InfraredHubListDevicesResult> listInfraredSubDevices(int requestId, String hubDeviceId) {
        return CloudPlatform.call(() -> {
            cloud.dev(hubDeviceId);
            List<String> ids = new ArrayList<>();
            for (Device d : DeviceCache.getInstance().getSubDeviceList(hubDeviceId)) {
                DeviceCache.getInstance().removeDevice(d.getDeviceId());
            }
            for (Device d : cloud.deviceList()) {
                if (hubDeviceId.equals(d.getParentId())) {
                    ids.add(d.getDeviceId());
                    DeviceCache.getInstance().addDevice(d);
                }
            }
            return new InfraredHubListDevicesResult();
        });
    }

    public Observable<InfraredHubAddDeviceResult> addInfraredSubDevice(int requestId, String hubDeviceId, String name, ProductType type) {
        return CloudPlatform.call(() -> {
            Device hub = cloud.dev(hubDeviceId).device;
            Device d = new Device(cloud.newId(hubDeviceId + "-ir"), name);
            d.setParentId(hubDeviceId);
            d.setProductTypes(new ArrayList<>(Collections.singletonList(type)));
            d.setOwner(hub.getOwnerAccount(), hub.getOwnerAlias());
            d.setMy(hub.isMy());
            d.setOnlineType(OnlineType.ONLINE);
            synchronized (cloud) {
                cloud.devices.put(d.getDeviceId(), new CloudPlatform.Dev(d));
            }
            InfraredHubAddDeviceResult r = new InfraredHubAddDeviceResult();
            r.setSubDeviceId(d.getDeviceId());
            return r;
        });
    }

    public Observable<EditInfraredDeviceResult> editInfraredDevice(int requestId, String hubDeviceId, String subDeviceId, String alias) {
        return CloudPlatform.call(() -> {
            cloud.dev(subDeviceId).device.setAlias(alias);
            return new EditInfraredDeviceResult();
        });
    }

    public Observable<InfraredHubDelDeviceResult> deleteInfraredDevice(int requestId, String hubDeviceId, String subDeviceId) {
        return CloudPlatform.call(() -> {
            cloud.removeDevice(subDeviceId);
            DeviceCache.getInstance().removeDevice(subDeviceId);
            return new InfraredHubDelDeviceResult();
        });
    }

    /** Keeps a preset's snapshot (Base64) as a picture file and answers its address. */
    public Observable<UploadDevicePositionSnapResult> uploadDevicePositionSnap(String deviceId, String pointId, String md5, String imageBase64) {
        return CloudPlatform.call(() -> {
            cloud.dev(deviceId);
            File picture = PictureHost.keep("snap/" + deviceId + "/" + pointId, Base64.decode(imageBase64, Base64.DEFAULT));
            UploadDevicePositionSnapResult r = new UploadDevicePositionSnapResult();
            r.setImageUrl(Uri.fromFile(picture) + "?md5=" + md5);
            return r;
        });
    }

    /** The visit points of the camera with this serial number. */
    public Observable<GetDeviceVisitPointResult> getDeviceVisitPoint(String sn) {
        return CloudPlatform.call(() -> {
            List<VisitPoint> list = new ArrayList<>();
            synchronized (cloud) {
                for (CloudPlatform.Dev d : cloud.devices.values()) {
                    if (sn != null && (sn.equals(d.device.getSn()) || sn.equals(d.device.getDeviceId()))) {
                        for (VisitPoint p : d.visitPoints) {
                            list.add(copy(p));
                        }
                    }
                }
            }
            GetDeviceVisitPointResult r = new GetDeviceVisitPointResult();
            r.setVisitPoints(list);
            return r;
        });
    }

    public Observable<SetDeviceVisitPointResult> setDeviceVisitPoint(String deviceId, List<VisitPoint> points) {
        List<VisitPoint> copies = new ArrayList<>();
        for (VisitPoint p : points) {
            copies.add(copy(p));
        }
        return CloudPlatform.call(() -> {
            cloud.dev(deviceId).visitPoints = copies;
            return new SetDeviceVisitPointResult();
        });
    }

    private static VisitPoint copy(VisitPoint p) {
        VisitPoint c = new VisitPoint();
        c.setPoint_id(p.getPoint_id());
        c.setPoint_int_id(p.getPoint_int_id());
        c.setName(p.getName());
        c.setImage_url(p.getImage_url());
        return c;
    }
}
