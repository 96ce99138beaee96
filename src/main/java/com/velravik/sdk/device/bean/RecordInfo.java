package com.velravik.sdk.device.bean;

/** One SD-card recording: start_time in seconds, length in seconds. */
public class RecordInfo {
    private long start_time;
    private int length;

    public RecordInfo(long start_time, int length) {
        this.start_time = start_time;
        this.length = length;
    }

    public long getStart_time() { return start_time; }
    public int getLength() { return length; }
}
