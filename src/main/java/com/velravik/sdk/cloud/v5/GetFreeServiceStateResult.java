package com.velravik.sdk.cloud.v5;

public class GetFreeServiceStateResult {
    private int state;
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    private long expireTime;
    public long getExpireTime() { return expireTime; }
    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
    private int trial_days;
    public int getTrial_days() { return trial_days; }
    public void setTrial_days(int trial_days) { this.trial_days = trial_days; }
}
