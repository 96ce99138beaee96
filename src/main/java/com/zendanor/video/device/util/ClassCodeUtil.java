package com.zendanor.video.device.util;

import com.velravik.sdk.device.constant.DeviceType;

/** The device class code the cloud order pages take: the device type's name, IPC when unknown. */
public class ClassCodeUtil {
    public static String convertClassCode(DeviceType type) {
        return (type == null ? DeviceType.IPC : type).name();
    }
}
