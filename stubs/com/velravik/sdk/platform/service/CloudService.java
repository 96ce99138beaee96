// Stand-in for the vendor cloud platform (Velravik servers): it answers from the in-memory state in CloudPlatform.
// The paid cloud service stays a purchase check: records, play info and tokens are given only
// while a device's service is opened, which only test code can do (PaidCloud, among the tests).
package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.entity.cloud.CloudRecord;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.cloud.DeviceCVRInfo;
import com.velravik.sdk.platform.entity.cloud.DeviceChannel;
import com.velravik.sdk.platform.entity.cloud.MsgSecurityToken;
import com.velravik.sdk.platform.entity.cloud.SignInfo;
import com.velravik.sdk.platform.entity.cloud.UserCloudToken;
import com.velravik.sdk.platform.result.cloud.GetCVRsInfoResult;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordListResult;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordPlayInfoResult;
import com.velravik.sdk.platform.result.cloud.GetMsgSecurityTokensResult;
import com.velravik.sdk.platform.result.cloud.GetUserCloudTokenResult;
import com.velravik.sdk.platform.result.cloud.GetUserDeviceCloudTokenResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class CloudService {
    private static final CloudService INSTANCE = new CloudService();
    private final CloudPlatform cloud = CloudPlatform.get();

    public static CloudService getService() {
        return INSTANCE;
    }

    public Observable<Map<String, CloudState>> getCloudState(int requestId, List<DeviceChannel> channels) {
        return CloudPlatform.call(() -> {
            Map<String, CloudState> map = new HashMap<>();
            for (DeviceChannel c : channels) {
                CloudPlatform.Dev d = cloud.dev(c.getDeviceId());
                map.put(c.getDeviceId(), cloud.cloudInForce(c.getDeviceId()) ? CloudState.OPENED
                        : d.cloudOpened ? CloudState.EXPIRED : CloudState.NOT_OPEN);
            }
            return map;
        });
    }

    /** The device's cloud services; none while unpaid. No free service is offered. */
    public Observable<GetCVRsInfoResult> getDeviceCVRInfo(int requestId, String deviceId, int channel) {
        return CloudPlatform.call(() -> {
            GetCVRsInfoResult r = new GetCVRsInfoResult();
            List<DeviceCVRInfo> list = new ArrayList<>();
            CloudPlatform.Dev d = cloud.dev(deviceId);
            if (d.cloudOpened) {
                DeviceCVRInfo info = new DeviceCVRInfo();
                info.setChanNo(channel);
                info.setServiceExpireTimeSecond(d.cloudExpireSec);
                info.setAttributeService(true);
                list.add(info);
            }
            r.setInfoList(list);
            r.setAdoptableAttrList(new ArrayList<>());
            return r;
        });
    }

    private void checkInForce(String deviceId) {
        if (!cloud.cloudInForce(deviceId)) {
            throw CloudPlatform.error(CloudPlatform.ERR_NOT_OPENED, "cloud service not opened");
        }
    }

    /** Up to num records that end after startTime (ms), oldest first. */
    public Observable<GetCloudRecordListResult> getCloudRecordList(int requestId, String deviceId, int channel, long startTime, int order, int num) {
        return CloudPlatform.call(() -> {
            checkInForce(deviceId);
            List<CloudRecord> list = new ArrayList<>();
            synchronized (cloud) {
                for (CloudRecord rec : cloud.dev(deviceId).records) {
                    if (rec.getStartTime() + rec.getLength() > startTime && list.size() < num) {
                        list.add(new CloudRecord(rec.getStartTime(), rec.getLength(), rec.getType()));
                    }
                }
            }
            Collections.sort(list, (a, b) -> Long.compare(a.getStartTime(), b.getStartTime()));
            GetCloudRecordListResult r = new GetCloudRecordListResult();
            r.setCloudRecordList(list);
            return r;
        });
    }

    private CloudRecord record(String deviceId, long time) {
        checkInForce(deviceId);
        CloudRecord rec = cloud.recordAt(deviceId, time);
        if (rec == null) {
            throw CloudPlatform.error(CloudPlatform.ERR_NO_RECORD, "no cloud record at " + time);
        }
        return rec;
    }

    private static String path(String deviceId, int channel, CloudRecord rec) {
        return "/record/" + deviceId + "/" + channel + "/" + rec.getStartTime();
    }

    private static SignInfo sign(String name, CloudRecord rec) {
        SignInfo s = new SignInfo();
        s.setName(name);
        s.setSign("?sign=" + Integer.toHexString(name.hashCode()));
        s.setTime_len(rec.getLength());
        return s;
    }

    public Observable<GetCloudRecordPlayInfoResult> getCloudRecordPlayInfo(int requestId, String deviceId, int channel, long time) {
        return CloudPlatform.call(() -> {
            CloudRecord rec = record(deviceId, time);
            CloudRecordPlayInfo info = new CloudRecordPlayInfo();
            info.setPath(CloudPlatform.HOST + path(deviceId, channel, rec));
            info.setStartTime(rec.getStartTime());
            info.setOffset((int) (time - rec.getStartTime()));
            info.setTimeLen((int) rec.getLength());
            info.setChannel(channel);
            info.setType(1);
            GetCloudRecordPlayInfoResult r = new GetCloudRecordPlayInfoResult();
            r.setCloudRecordPlayInfoList(new ArrayList<>(Collections.singletonList(info)));
            return r;
        });
    }

    private MsgSecurityToken msgToken(String deviceId, long msgTime, long channel) {
        if (!cloud.cloudInForce(deviceId)) {
            return null;
        }
        CloudRecord rec = cloud.recordAt(deviceId, msgTime);
        if (rec == null) {
            return null;
        }
        MsgSecurityToken t = new MsgSecurityToken();
        t.setAtt_url_prefix(CloudPlatform.HOST + "/attachment/");
        t.setAtt_url_suffix(".jpg");
        String name = deviceId + "_" + channel + "_" + msgTime;
        t.setAtt_info(new ArrayList<>(Collections.singletonList(sign(name, rec))));
        return t;
    }

    /** Tokens for the cloud clip of an alarm message; an empty list when there is none to play. */
    public Observable<GetMsgSecurityTokensResult> getMsgSecurityTokens(int requestId, String deviceId, long msgTime, int type, long channel, long timeLen, boolean needLogin) {
        return CloudPlatform.call(() -> {
            List<MsgSecurityToken> list = new ArrayList<>();
            MsgSecurityToken t = msgToken(deviceId, msgTime, channel);
            if (t != null) {
                list.add(t);
            }
            GetMsgSecurityTokensResult r = new GetMsgSecurityTokensResult();
            r.setMsgSecurityTokens(list);
            return r;
        });
    }

    private List<UserCloudToken> userToken() {
        UserCloudToken t = new UserCloudToken();
        t.setCloudExpireTime(System.currentTimeMillis() / 1000 + 3600);
        return new ArrayList<>(Collections.singletonList(t));
    }

    public Observable<GetUserDeviceCloudTokenResult> getUserDeviceCloudToken(int type) {
        return CloudPlatform.call(() -> {
            GetUserDeviceCloudTokenResult r = new GetUserDeviceCloudTokenResult();
            r.setUserCloudTokenList(userToken());
            return r;
        });
    }

    public Observable<GetUserCloudTokenResult> getUserCloudToken(int type) {
        return CloudPlatform.call(() -> {
            GetUserCloudTokenResult r = new GetUserCloudTokenResult();
            r.setUserCloudTokenList(userToken());
            return r;
        });
    }
}
