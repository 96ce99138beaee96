package com.velravik.sdk.platform.entity.deviceinfo;

public class PlugDevInfo {
    private String device_id;
    public String getDevice_id() { return device_id; }
    public void setDevice_id(String device_id) { this.device_id = device_id; }
    private String device_name;
    public String getDevice_name() { return device_name; }
    public void setDevice_name(String device_name) { this.device_name = device_name; }
    private String prod_id;
    public String getProd_id() { return prod_id; }
    public void setProd_id(String prod_id) { this.prod_id = prod_id; }
    private int main_device;
    public int getMain_device() { return main_device; }
    public void setMain_device(int main_device) { this.main_device = main_device; }
}
