/*
 * Carries a single cloud expiry time, which reads zero until setCloudExpireTime is called.
 */
package com.velravik.sdk.platform.entity.cloud;

public class UserCloudToken {
    private long cloudExpireTime;
    public long getCloudExpireTime() { return cloudExpireTime; }
    public void setCloudExpireTime(long cloudExpireTime) { this.cloudExpireTime = cloudExpireTime; }
}
