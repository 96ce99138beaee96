package com.zendanor.video.device.util;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;

/** The cloud service type of a device: that of its first product type. */
public class ServiceTypeUtil {
    public static int getServiceType(Device device) {
        return DeviceHelper.getServiceType(device.getProductTypes().get(0));
    }
}
