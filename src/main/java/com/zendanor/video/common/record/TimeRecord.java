package com.zendanor.video.common.record;

/** A recorded span on the time ruler, in milliseconds since the epoch. */
public class TimeRecord {
    private final long startTime;
    private final long endTime;

    public TimeRecord(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
