package com.velravik.sdk.platform.request.v5.deviceinfo;

public class SetSleepStatusRequest {
    /** One device's new online state (OnlineType number). */
    public static class Body { public String device_id; public int online; }
}
