package com.velravik.sdk.device.bean;

/** A sleep (shutdown) plan: the camera sleeps every day from start_time to end_time ("HH:mm:ss"). */
public class ShutdownPlan {
    public int plan_no;
    public String start_time;
    public String end_time;
    public boolean status_open;
}
