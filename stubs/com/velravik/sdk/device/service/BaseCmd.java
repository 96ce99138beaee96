// Stand-in for the device SDK's network layer: what a command would send to the camera over the
// network. Here every command goes to the Camera stand-in of its device id, which answers from
// its own state.
package com.velravik.sdk.device.service;

import com.velravik.sdk.device.bean.CmdDeviceInfo;

public abstract class BaseCmd {
    /** Sends request to the device and fills response; returns the device's code (0 = ok). */
    protected int send(CmdDeviceInfo info, BaseCmdRequest request, BaseCmdResponse response) {
        if (info.getDevice_id() == null) {
            return Camera.ERR_PARAM;
        }
        return Camera.of(info.getDevice_id()).handle(info, request, response);
    }

    /** Closes the connection of info's connect way. */
    protected int close(CmdDeviceInfo info) {
        return info.getDevice_id() == null ? Camera.ERR_PARAM : Camera.of(info.getDevice_id()).close(info.getConnectWay());
    }

    /** The open connections of a device, as text. */
    public static String connInfo(String deviceId) {
        return Camera.of(deviceId).connInfo();
    }
}
