// Stand-in for the vendor cloud platform (Velravik servers): it answers from the in-memory state in CloudPlatform.
package com.velravik.sdk.cloud.v5;

import com.velravik.sdk.platform.service.CloudPlatform;

import java.util.ArrayList;

import rx.Observable;

/** The v5 cloud-offer API: promotions and the free trial. The stand-in has no offers running. */
public class CloudService {
    private static final CloudService INSTANCE = new CloudService();

    public static CloudService getInstance() {
        return INSTANCE;
    }

    public Observable<GetActivityServiceListResult> getActivityServiceList(int requestId, String deviceId, String packageName) {
        return Observable.fromCallable(() -> {
            CloudPlatform.get().getDevice(deviceId);
            GetActivityServiceListResult r = new GetActivityServiceListResult();
            r.setActivityServiceList(new ArrayList<>());
            return r;
        });
    }
}
