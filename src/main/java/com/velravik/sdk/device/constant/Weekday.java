package com.velravik.sdk.device.constant;

/** Days of a repeat plan; getWeekday(1..7) gives Monday..Sunday. */
public enum Weekday {
    Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday;

    public static Weekday getWeekday(int num) {
        return num >= 1 && num <= 7 ? values()[num - 1] : null;
    }
}
