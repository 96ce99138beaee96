package com.velravik.sdk.platform.response.v5.deviceinfo;

public class UserDeviceDetailInfoResponse {
    private String device_id;
    public String getDevice_id() { return device_id; }
    public void setDevice_id(String device_id) { this.device_id = device_id; }
    private String device_name;
    public String getDevice_name() { return device_name; }
    public void setDevice_name(String device_name) { this.device_name = device_name; }
    private String sn;
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    private String model;
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    private String rom_version;
    public String getRom_version() { return rom_version; }
    public void setRom_version(String rom_version) { this.rom_version = rom_version; }
    private String owner_account;
    public String getOwner_account() { return owner_account; }
    public void setOwner_account(String owner_account) { this.owner_account = owner_account; }
}
