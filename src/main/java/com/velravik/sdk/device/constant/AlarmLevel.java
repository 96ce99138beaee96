package com.velravik.sdk.device.constant;

/** Detection sensitivity; the position in the alarm dialog is the ordinal. */
public enum AlarmLevel {
    Close, Low, Medium, High;

    public static AlarmLevel getAlarmLevel(int num) {
        return num >= 0 && num < values().length ? values()[num] : Close;
    }
}
