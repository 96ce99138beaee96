package com.velravik.sdk.device.bean;

import com.velravik.sdk.device.constant.Weekday;

import java.util.List;

/** A PTZ cruise plan: on the given weekdays from start_time to end_time ("HH:mm:ss"). */
public class CruisePlan {
    public int plan_no;
    public List<Weekday> week;
    public String start_time;
    public String end_time;
    public boolean status_open;
}
