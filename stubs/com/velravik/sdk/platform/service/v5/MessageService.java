// Stand-in for the vendor cloud platform (Velravik servers): it answers from the in-memory state in CloudPlatform.
package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.platform.constant.push.MsgStatus;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.result.v5.message.GetDevMsgAbstractResult;
import com.velravik.sdk.platform.result.v5.message.GetVoipStateResult;
import com.velravik.sdk.platform.result.v5.message.SetVoipStateResult;
import com.velravik.sdk.platform.service.CloudPlatform;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/** Alarm messages (stored in CloudPlatform.messages) and the answer state of call messages. */
public class MessageService {
    private static final MessageService INSTANCE = new MessageService();
    private final CloudPlatform cloud = CloudPlatform.get();

    public static MessageService getService() {
        return INSTANCE;
    }

    private static boolean matches(PushMsg m, PushMsgType type) {
        return type == PushMsgType.ALL || type == m.getMsgType();
    }

    /** The count of messages per device, in the order asked. */
    public Observable<GetDevMsgAbstractResult> getDevMsgAbstract(int requestId, List<String> deviceIds, PushMsgType type) {
        return Observable.fromCallable(() -> {
            List<Integer> counts = new ArrayList<>();
            synchronized (cloud) {
                for (String id : deviceIds) {
                    int n = 0;
                    for (PushMsg m : cloud.messages) {
                        if (id.equals(m.getDeviceId()) && matches(m, type)) {
                            n++;
                        }
                    }
                    counts.add(n);
                }
            }
            GetDevMsgAbstractResult r = new GetDevMsgAbstractResult();
            r.setUnreadCountList(counts);
            return r;
        });
    }

    /** The device's messages of the type, newest first. */
    public Observable<List<PushMsg>> getDevMsgList(int requestId, String deviceId, PushMsgType type) {
        return Observable.fromCallable(() -> {
            List<PushMsg> list = new ArrayList<>();
            synchronized (cloud) {
                for (PushMsg m : cloud.messages) {
                    if (deviceId.equals(m.getDeviceId()) && matches(m, type)) {
                        list.add(m);
                    }
                }
            }
            list.sort((a, b) -> Long.compare(b.getCreateTime(), a.getCreateTime()));
            return list;
        });
    }

    public Observable<SetVoipStateResult> setVoipState(int userId, String msgId, int status) {
        return Observable.fromCallable(() -> {
            MsgStatus s = MsgStatus.getMsgStatus(status);
            synchronized (cloud) {
                cloud.voip.put(msgId, s);
            }
            return new SetVoipStateResult();
        });
    }

    public Observable<GetVoipStateResult> getVoipState(int requestId, String msgId) {
        return Observable.fromCallable(() -> {
            GetVoipStateResult r = new GetVoipStateResult();
            synchronized (cloud) {
                MsgStatus s = cloud.voip.get(msgId);
                r.setMsgStatus(s == null ? MsgStatus.UNKNOWN : s);
            }
            return r;
        });
    }
}
