package com.velravik.sdk.device.bean;

/** One SD-card recording: start_time in seconds, length in seconds. */
public class RecordInfo {
    private long start_time;
    private int length;
    private int record_type;

    public RecordInfo(long start_time, int length, int record_type) {
        this.start_time = start_time;
        this.length = length;
        this.record_type = record_type;
    }

    public long getStart_time() { return start_time; }
    public void setStart_time(long start_time) { this.start_time = start_time; }
    public int getLength() { return length; }
    public void setLength(int length) { this.length = length; }
    public int getRecord_type() { return record_type; }
}
