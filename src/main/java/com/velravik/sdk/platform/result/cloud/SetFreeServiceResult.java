package com.velravik.sdk.platform.result.cloud;

public class SetFreeServiceResult {
    private int days;
    public int getDays() { return days; }
    public void setDays(int days) { this.days = days; }
}
