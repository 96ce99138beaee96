/*
 * Ties a device id and a channel number to a service type code and an expiry time, all plain
 * mutable properties. The number fields read zero until set, so a zero value cannot be told apart
 * from an unset one.
 */
package com.velravik.sdk.platform.entity.cloud;

public class UserCloudInfo {
    private String deviceId;
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    private int chanNo;
    public int getChanNo() { return chanNo; }
    public void setChanNo(int chanNo) { this.chanNo = chanNo; }
    private int serviceType;
    public int getServiceType() { return serviceType; }
    public void setServiceType(int serviceType) { this.serviceType = serviceType; }
    private long expireTime;
    public long getExpireTime() { return expireTime; }
    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
}
