/*
 * Holds a start time, a length and a CloudRecordType, and offers getters only, so the values are
 * fixed once constructed. The no-argument constructor leaves them at 0, 0 and null.
 */
package com.velravik.sdk.platform.entity.cloud;

import com.velravik.sdk.platform.constant.cloud.CloudRecordType;

public class CloudRecord {
    private long startTime;
    public long getStartTime() { return startTime; }
    private long length;
    public long getLength() { return length; }
    private CloudRecordType type;
    public CloudRecordType getType() { return type; }
    public CloudRecord() { }
    public CloudRecord(long startTime, long length, CloudRecordType type) { this.startTime = startTime; this.length = length; this.type = type; }
}
