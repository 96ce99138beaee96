package com.zendanor.video.device.bean;

/** One cloud or SD record of a device's timeline: start and length in ms. */
public class CloudRecordInfo {
    private long startTime, timeLen;

    public long getStartTime() {
        return startTime;
    }

    public long getTimeLen() {
        return timeLen;
    }
}
