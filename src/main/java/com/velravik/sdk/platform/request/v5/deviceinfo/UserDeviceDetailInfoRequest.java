/*
 * Packs a device type code and a device id for a detail request; only the id can be read back.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

public class UserDeviceDetailInfoRequest {
    private int device_type;
    private String device_id;
    public String getDevice_id() { return device_id; }
    public UserDeviceDetailInfoRequest(int device_type, String device_id) { this.device_type = device_type; this.device_id = device_id; }
}
