/*
 * Carries a device id and a main-device number; the number can be set but has no getter.
 */
package com.velravik.sdk.platform.entity.deviceinfo;

public class PlugDevInfo {
    private String device_id;
    public String getDevice_id() { return device_id; }
    public void setDevice_id(String device_id) { this.device_id = device_id; }
    private int main_device;
    public void setMain_device(int main_device) { this.main_device = main_device; }
}
