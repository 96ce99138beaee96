/*
 * Mutable target description that every CommandService method takes as its first argument and
 * hands on to RxHelper or DeviceCmd. The class does no validation, so a field that was never set
 * stays null. Nothing here reads the name, password or live type back out.
 */
package com.velravik.sdk.device.bean;

import com.velravik.sdk.device.constant.ConnectWay;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.LiveType;

/** Which device a command goes to, with its credentials and the connection to use. */
public class CmdDeviceInfo {
    /**
     * drawPanormic uses this id as the key when it registers panorama callbacks in CbDispatcher.
     */
    private String device_id;
    private DeviceType device_type;
    private LiveType live_type;
    private String device_name;
    private String device_pass;
    /**
     * Defaults to CMD, so a new instance addresses the command connection until setConnectWay
     * picks another.
     */
    private ConnectWay connectWay = ConnectWay.CMD;

    public String getDevice_id() { return device_id; }
    public void setDevice_id(String device_id) { this.device_id = device_id; }
    public void setDevice_type(DeviceType device_type) { this.device_type = device_type; }
    public void setLive_type(LiveType live_type) { this.live_type = live_type; }
    public void setDevice_name(String device_name) { this.device_name = device_name; }
    public void setDevice_pass(String device_pass) { this.device_pass = device_pass; }
    public ConnectWay getConnectWay() { return connectWay; }
    public void setConnectWay(ConnectWay connectWay) { this.connectWay = connectWay; }

    @Override
    public String toString() {
        // Prints only the id, type and connect way. The name, password and live type stay out of
        // the text.
        return "CmdDeviceInfo{" + device_id + ", " + device_type + ", " + connectWay + "}";
    }
}
