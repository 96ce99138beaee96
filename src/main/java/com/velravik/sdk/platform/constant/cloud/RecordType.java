package com.velravik.sdk.platform.constant.cloud;

public enum RecordType {
    PLAN_RECORD(1), ALERT_RECORD(2), CLIPS(3);
    private final int type;
    RecordType(int type) { this.type = type; }
    public int getType() { return type; }
}
