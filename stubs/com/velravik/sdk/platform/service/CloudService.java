// Stand-in for the vendor cloud platform (Velravik servers): it answers from the in-memory state in CloudPlatform.
// The paid cloud service stays a purchase check: records, play info and tokens are given only
// while a device's service is opened, which only tests can do (CloudPlatform.setCloudServiceOpened).
package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.entity.cloud.CloudRecord;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.cloud.CloudSecurityToken;
import com.velravik.sdk.platform.entity.cloud.DeviceCVRInfo;
import com.velravik.sdk.platform.entity.cloud.DeviceChannel;
import com.velravik.sdk.platform.entity.cloud.MsgSecurityToken;
import com.velravik.sdk.platform.entity.cloud.SignInfo;
import com.velravik.sdk.platform.entity.cloud.UserCloudToken;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.request.cloud.GetCloudSecurityTokensRequest;
import com.velravik.sdk.platform.result.cloud.GetCVRsInfoResult;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordListResult;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordPlayInfoResult;
import com.velravik.sdk.platform.result.cloud.GetCloudSecurityTokensResult;
import com.velravik.sdk.platform.result.cloud.GetDeviceServersResult;
import com.velravik.sdk.platform.result.cloud.GetMsgSecurityTokensResult;
import com.velravik.sdk.platform.result.cloud.GetUserCloudTokenResult;
import com.velravik.sdk.platform.result.cloud.GetUserDeviceCloudTokenResult;
import com.velravik.sdk.platform.result.cloud.SetFreeServiceResult;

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
                info.setDeviceId(deviceId);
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

    public Observable<GetDeviceServersResult> getDeviceServers(int requestId, List<String> deviceIds) {
        return CloudPlatform.call(() -> {
            Map<String, String> map = new HashMap<>();
            for (String id : deviceIds) {
                cloud.dev(id);
                map.put(id, CloudPlatform.HOST);
            }
            GetDeviceServersResult r = new GetDeviceServersResult();
            r.setDeviceServers(map);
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

    private static SignInfo sign(String name, CloudRecord rec, int retCode) {
        SignInfo s = new SignInfo();
        s.setName(name);
        s.setSign("?sign=" + Integer.toHexString(name.hashCode()));
        s.setTime_len(rec == null ? 0 : rec.getLength());
        s.setRet_code(retCode);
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

    /** One signed token for the record at cur_time; its sign has a non-zero ret_code when there is none. */
    public Observable<GetCloudSecurityTokensResult> getCloudSecurityTokens(int requestId, GetCloudSecurityTokensRequest.Request request, boolean needLogin) {
        return CloudPlatform.call(() -> {
            String id = request.getDevice_id();
            CloudRecord rec = cloud.cloudInForce(id) ? cloud.recordAt(id, request.getCur_time()) : null;
            CloudSecurityToken t = new CloudSecurityToken();
            t.setDevice_id(id);
            t.setUrl_prefix(CloudPlatform.HOST + "/record/");
            t.setUrl_suffix(".raw");
            t.setCur_time(rec == null ? request.getCur_time() : rec.getStartTime());
            t.setOffset(rec == null ? 0 : (int) (request.getCur_time() - rec.getStartTime()));
            int code = !cloud.cloudInForce(id) ? CloudPlatform.ERR_NOT_OPENED : rec == null ? CloudPlatform.ERR_NO_RECORD : 0;
            t.setSign_info(new ArrayList<>(Collections.singletonList(
                    sign(id + "_" + request.getChan_no() + "_" + t.getCur_time(), rec, code))));
            GetCloudSecurityTokensResult r = new GetCloudSecurityTokensResult();
            r.setCloudSecurityTokens(new ArrayList<>(Collections.singletonList(t)));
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
        t.setDevice_id(deviceId);
        t.setMsg_time(msgTime);
        t.setTime_len(rec.getLength());
        t.setPlayable_time_len(rec.getStartTime() + rec.getLength() - msgTime);
        t.setUrl_prefix(CloudPlatform.HOST + "/record/");
        t.setUrl_suffix(".raw");
        t.setAtt_url_prefix(CloudPlatform.HOST + "/attachment/");
        t.setAtt_url_suffix(".jpg");
        String name = deviceId + "_" + channel + "_" + msgTime;
        t.setSign_info(new ArrayList<>(Collections.singletonList(sign(name, rec, 0))));
        t.setAtt_info(new ArrayList<>(Collections.singletonList(sign(name, rec, 0))));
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

    public Observable<GetMsgSecurityTokensResult> getMsgSecurityTokens(int requestId, List<PushMsg> msgs, boolean needLogin) {
        return CloudPlatform.call(() -> {
            List<MsgSecurityToken> list = new ArrayList<>();
            for (PushMsg m : msgs) {
                MsgSecurityToken t = msgToken(m.getDeviceId(), m.getCreateTime(), m.getChannel());
                if (t != null) {
                    list.add(t);
                }
            }
            GetMsgSecurityTokensResult r = new GetMsgSecurityTokensResult();
            r.setMsgSecurityTokens(list);
            return r;
        });
    }

    private List<UserCloudToken> userToken() {
        UserCloudToken t = new UserCloudToken();
        t.setCloudToken(cloud.accessToken);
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

    /** A free trial is a purchase too: the stand-in has none to give. */
    public Observable<SetFreeServiceResult> setFreeService(int requestId, int days) {
        return Observable.error(CloudPlatform.error(CloudPlatform.ERR_NO_FREE, "no free cloud service available"));
    }
}
