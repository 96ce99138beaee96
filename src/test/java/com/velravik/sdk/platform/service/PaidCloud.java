package com.velravik.sdk.platform.service;

/** Test helper: the only code that sets a device of the stand-in cloud to paid (its cloud service opened until a time) or back to unpaid. */
public class PaidCloud {
    public static void set(String deviceId, boolean opened, long expireSec) {
        CloudPlatform cloud = CloudPlatform.get();
        synchronized (cloud) {
            CloudPlatform.Dev d = cloud.dev(deviceId);
            d.cloudOpened = opened;
            d.cloudExpireSec = expireSec;
        }
    }
}
