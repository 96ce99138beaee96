// Stand-in for the vendor cloud platform (Velravik servers): it answers from the in-memory state in CloudPlatform.
package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.platform.result.v5.push.GetMsgPushSwitchResult;
import com.velravik.sdk.platform.result.v5.push.SetMsgPushSwitchResult;
import com.velravik.sdk.platform.service.CloudPlatform;

import rx.Observable;

/** A device's alarm push switch: whether the user has set it, and whether pushes are on. */
public class PushStatusService {
    private static final PushStatusService INSTANCE = new PushStatusService();
    private final CloudPlatform cloud = CloudPlatform.get();

    public static PushStatusService getService() {
        return INSTANCE;
    }

    public Observable<GetMsgPushSwitchResult> getMsgPushSwitch(int requestId, String deviceId) {
        return Observable.fromCallable(() -> {
            CloudPlatform.Dev d = cloud.dev(deviceId);
            synchronized (cloud) {
                return new GetMsgPushSwitchResult(d.pushSet, d.pushMsg);
            }
        });
    }

    public Observable<SetMsgPushSwitchResult> setMsgPushSwitch(int requestId, String deviceId, boolean pushMsg) {
        return Observable.fromCallable(() -> {
            CloudPlatform.Dev d = cloud.dev(deviceId);
            synchronized (cloud) {
                d.pushSet = true;
                d.pushMsg = pushMsg;
            }
            return new SetMsgPushSwitchResult();
        });
    }
}
