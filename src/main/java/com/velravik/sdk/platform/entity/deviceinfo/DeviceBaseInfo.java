/*
 * Holds a device's serial number, product mode and factory name as three independent string
 * properties. Each is null until its setter runs, and nothing checks its format.
 */
package com.velravik.sdk.platform.entity.deviceinfo;

public class DeviceBaseInfo {
    private String sn;
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    private String productMode;
    public String getProductMode() { return productMode; }
    public void setProductMode(String productMode) { this.productMode = productMode; }
    private String factoryName;
    public String getFactoryName() { return factoryName; }
    public void setFactoryName(String factoryName) { this.factoryName = factoryName; }
}
