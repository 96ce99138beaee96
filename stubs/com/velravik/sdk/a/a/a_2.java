// Stand-in for the vendor cloud platform (Velravik servers): it answers from the in-memory state in CloudPlatform.
package com.velravik.sdk.a.a;

import com.velravik.sdk.a.c.b_2;
import com.velravik.sdk.platform.service.CloudPlatform;

/** Looks up a device's cloud bind info (meal type, notify type); there is none while its cloud service is not in force. */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public b_2 a(String deviceId) {
        CloudPlatform cloud = CloudPlatform.get();
        return cloud.getDevice(deviceId) != null && cloud.cloudInForce(deviceId) ? new b_2(4, 101) : null;
    }
}
