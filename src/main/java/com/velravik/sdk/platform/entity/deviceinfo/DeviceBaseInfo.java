package com.velravik.sdk.platform.entity.deviceinfo;

public class DeviceBaseInfo {
    private String deviceId;
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    private String sn;
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    private String productMode;
    public String getProductMode() { return productMode; }
    public void setProductMode(String productMode) { this.productMode = productMode; }
    private String factoryName;
    public String getFactoryName() { return factoryName; }
    public void setFactoryName(String factoryName) { this.factoryName = factoryName; }
    private String deviceName;
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    private String romVersion;
    public String getRomVersion() { return romVersion; }
    public void setRomVersion(String romVersion) { this.romVersion = romVersion; }
    private String productType;
    public String getProductType() { return productType; }
    public void setProductType(String productType) { this.productType = productType; }
    private String ownerAccount;
    public String getOwnerAccount() { return ownerAccount; }
    public void setOwnerAccount(String ownerAccount) { this.ownerAccount = ownerAccount; }
    private boolean shared;
    public boolean isShared() { return shared; }
    public void setShared(boolean shared) { this.shared = shared; }
}
