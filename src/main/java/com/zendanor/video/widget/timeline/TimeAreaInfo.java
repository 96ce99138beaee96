package com.zendanor.video.widget.timeline;

import com.zendanor.video.device.bean.CloudRecordInfo;

/** A span of the time line (ms) taken from a record. */
public class TimeAreaInfo {
    public final long startTime, endTime;
    public final CloudRecordInfo record;

    public TimeAreaInfo(CloudRecordInfo record) {
        this.record = record;
        startTime = record.getStartTime();
        endTime = record.getStartTime() + record.getTimeLen();
    }
}
