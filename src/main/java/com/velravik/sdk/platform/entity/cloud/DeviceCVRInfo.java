/*
 * Holds one channel's CVR service state as plain properties: a channel number, a service expiry
 * value in seconds and two flags. probationService has a getter but no setter.
 */
package com.velravik.sdk.platform.entity.cloud;

public class DeviceCVRInfo {
    private int chanNo;
    public int getChanNo() { return chanNo; }
    public void setChanNo(int chanNo) { this.chanNo = chanNo; }
    private long serviceExpireTimeSecond;
    public long getServiceExpireTimeSecond() { return serviceExpireTimeSecond; }
    public void setServiceExpireTimeSecond(long serviceExpireTimeSecond) { this.serviceExpireTimeSecond = serviceExpireTimeSecond; }
    /**
     * No setter exists, so this class's own methods never move this flag from its default false.
     */
    private boolean probationService;
    public boolean isProbationService() { return probationService; }
    private boolean attributeService;
    public boolean isAttributeService() { return attributeService; }
    public void setAttributeService(boolean attributeService) { this.attributeService = attributeService; }
}
