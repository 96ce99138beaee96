// Stand-in for the vendor cloud platform (Velravik servers): the account, its devices and their
// cloud-side data, kept in memory. The devices and their messages come from velravik-cloud.properties
// on the class path (stubs/resources). The paid cloud service is never opened here: no member of the
// stand-in opens it; only test code (PaidCloud, among the tests) sets a device's service state.
package com.velravik.sdk.platform.service;

import com.velravik.sdk.http.retrofit.PlatformApiRetrofit;
import com.velravik.sdk.platform.api.v5.DeviceInfoApi;
import com.velravik.sdk.platform.api.v5.DeviceInfoInterface;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.message.FaceFuncStatus;
import com.velravik.sdk.platform.constant.push.MsgStatus;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.cloud.CloudRecord;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.romupgrade.RomCheckEntity;
import com.velravik.sdk.throwable.PlatformApiError;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

import rx.Observable;

public class CloudPlatform {
    public static final String HOST = "https://cloud.velravik.invalid";
    public static final int ERR_NO_DEVICE = 2001, ERR_NOT_OWNER = 2002, ERR_NOT_OPENED = 3001, ERR_NO_RECORD = 3002;

    /** The cloud-side data of one device. */
    public static class Dev {
        public final Device device;
        public String room, firmware, model;
        public boolean pushSet, pushMsg = true;
        /** The paid cloud service: closed unless test code opens it (until cloudExpireSec). */
        boolean cloudOpened;
        long cloudExpireSec;
        public FaceFuncStatus faceStatus = FaceFuncStatus.OFF;
        public List<VisitPoint> visitPoints = new ArrayList<>();
        public Map<String, String> customData = new HashMap<>();
        public String panoramaMd5 = "", panorama;
        public final List<CloudRecord> records = new ArrayList<>();

        Dev(Device device) { this.device = device; }
    }

    private static CloudPlatform instance;
    public final Map<String, Dev> devices = new LinkedHashMap<>();
    public final Map<String, String> faces = new LinkedHashMap<>();
    public final Map<String, MsgStatus> voip = new HashMap<>();
    public final List<PushMsg> messages = new ArrayList<>();
    public String userId, account, userName, accessToken;
    public boolean aiAgreement;
    private int nextId = 1;

    public static synchronized CloudPlatform get() {
        if (instance == null) {
            instance = new CloudPlatform();
        }
        return instance;
    }

    private CloudPlatform() {
        Properties p = new Properties();
        try (InputStream in = CloudPlatform.class.getResourceAsStream("/velravik-cloud.properties")) {
            if (in != null) {
                p.load(in);
            }
        } catch (Exception ignored) {
        }
        userId = p.getProperty("user.id", "0");
        account = p.getProperty("user.account", "");
        userName = p.getProperty("user.name", account);
        accessToken = "token-" + userId;
        PlatformApiRetrofit.serve(DeviceInfoInterface.class, new DeviceInfoApi());
        for (String id : p.getProperty("devices", "").split(",")) {
            id = id.trim();
            if (id.isEmpty()) {
                continue;
            }
            String k = "device." + id + ".";
            Device d = new Device(id, p.getProperty(k + "name", id));
            d.setSn(p.getProperty(k + "sn", id));
            d.setProductCode(p.getProperty(k + "product", ""));
            d.setOnlineType(OnlineType.getOnlineType(Integer.parseInt(p.getProperty(k + "online", "1"))));
            d.setParentId(p.getProperty(k + "parent"));
            d.setChannelNum(Integer.parseInt(p.getProperty(k + "channels", "1")));
            List<ProductType> types = new ArrayList<>();
            for (String t : p.getProperty(k + "types", "IPC").split(",")) {
                types.add(ProductType.valueOf(t.trim()));
            }
            d.setProductTypes(types);
            String owner = p.getProperty(k + "owner", account);
            d.setOwner(owner, p.getProperty(k + "ownerAlias", owner.equals(account) ? userName : owner));
            d.setMy(owner.equals(account));
            Dev dev = new Dev(d);
            dev.room = p.getProperty(k + "room", "");
            dev.firmware = p.getProperty(k + "firmware", "");
            dev.model = p.getProperty(k + "model", d.getProductCode());
            // The device list carries the firmware; no newer one is offered.
            RomCheckEntity rom = new RomCheckEntity();
            rom.deviceRomCurVer = rom.deviceRomNewVer = dev.firmware;
            d.setRomInfo(rom);
            devices.put(id, dev);
        }
        // The account's named faces, each under a face id of its own.
        for (String name : p.getProperty("faces", "").split(",")) {
            if (!name.trim().isEmpty()) {
                faces.put(newId("face-"), name.trim());
            }
        }
        // The devices' alarm messages, each so many minutes before now.
        for (String m : p.getProperty("messages", "").split(",")) {
            String[] f = m.trim().split("/");
            if (f.length == 3) {
                PushMsg msg = new PushMsg();
                msg.setMsgId(newId("msg-"));
                msg.setDeviceId(f[0]);
                msg.setAlarmDeviceId(f[0]);
                msg.setMsgType(PushMsgType.valueOf(f[1]));
                msg.setCreateTime(System.currentTimeMillis() - Long.parseLong(f[2]) * 60000);
                messages.add(msg);
            }
        }
    }

    /** Runs the request when subscribed, as a call to the server would. */
    public static <T> Observable<T> call(Callable<T> c) {
        return Observable.fromCallable(c);
    }

    public static RuntimeException error(int code, String description) {
        return new PlatformApiError(code, description);
    }

    public synchronized Dev dev(String deviceId) {
        Dev d = devices.get(deviceId);
        if (d == null) {
            throw error(ERR_NO_DEVICE, "device not found: " + deviceId);
        }
        return d;
    }

    public synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    public synchronized List<Device> deviceList() {
        List<Device> list = new ArrayList<>();
        for (Dev d : devices.values()) {
            list.add(d.device);
        }
        return list;
    }

    /** The platform's device, or null when the account has none with that id. */
    public synchronized Device getDevice(String deviceId) {
        Dev d = devices.get(deviceId);
        return d == null ? null : d.device;
    }

    public synchronized DeviceBaseInfo baseInfo(String deviceId) {
        Dev d = dev(deviceId);
        DeviceBaseInfo b = new DeviceBaseInfo();
        b.setSn(d.device.getSn());
        b.setProductMode(d.model);
        b.setFactoryName("Velravik");
        return b;
    }

    public synchronized void setOnline(String deviceId, OnlineType type) {
        dev(deviceId).device.setOnlineType(type);
    }

    /** Removes a device and, for a hub, its sub-devices. */
    public synchronized void removeDevice(String deviceId) {
        dev(deviceId);
        devices.remove(deviceId);
        devices.values().removeIf(d -> deviceId.equals(d.device.getParentId()));
    }

    public synchronized void clearData(String deviceId) {
        Dev d = dev(deviceId);
        d.visitPoints.clear();
        d.customData.clear();
        d.panorama = null;
        d.panoramaMd5 = "";
        d.records.clear();
        messages.removeIf(m -> deviceId.equals(m.getDeviceId()));
    }

    /** Stores a cloud record of a device (what the camera would upload). For tests. */
    public synchronized void addCloudRecord(String deviceId, CloudRecord record) {
        dev(deviceId).records.add(record);
    }

    /** The service is in force while it is opened and not expired. */
    public synchronized boolean cloudInForce(String deviceId) {
        Dev d = dev(deviceId);
        return d.cloudOpened && d.cloudExpireSec * 1000 > System.currentTimeMillis();
    }

    /** The stored record of the device that covers the time (ms), or null. */
    public synchronized CloudRecord recordAt(String deviceId, long time) {
        for (CloudRecord r : dev(deviceId).records) {
            if (r.getStartTime() <= time && time < r.getStartTime() + r.getLength()) {
                return r;
            }
        }
        return null;
    }
}
