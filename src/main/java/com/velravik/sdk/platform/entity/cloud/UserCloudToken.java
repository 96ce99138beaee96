package com.velravik.sdk.platform.entity.cloud;

public class UserCloudToken {
    private String cloudToken;
    public String getCloudToken() { return cloudToken; }
    public void setCloudToken(String cloudToken) { this.cloudToken = cloudToken; }
    private long cloudExpireTime;
    public long getCloudExpireTime() { return cloudExpireTime; }
    public void setCloudExpireTime(long cloudExpireTime) { this.cloudExpireTime = cloudExpireTime; }
}
