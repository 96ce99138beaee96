// Stand-in for the vendor cloud platform (Velravik servers): it answers from the in-memory state in CloudPlatform.
package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.SuspendLevel;
import com.velravik.sdk.platform.result.device.SetSuspendResult;

import rx.Observable;

/** Puts a device to sleep or wakes it, as the platform records it. */
public class SuspendService {
    private static final SuspendService INSTANCE = new SuspendService();

    public static SuspendService getService() {
        return INSTANCE;
    }

    public Observable<SetSuspendResult> setSuspend(int requestId, String deviceId, SuspendLevel level) {
        return CloudPlatform.call(() -> {
            boolean sleep = level == SuspendLevel.SUSPEND;
            CloudPlatform.get().setOnline(deviceId, sleep ? OnlineType.SLEEP : OnlineType.ONLINE);
            return new SetSuspendResult();
        });
    }
}
