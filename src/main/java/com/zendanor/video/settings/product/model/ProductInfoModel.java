package com.zendanor.video.settings.product.model;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;

/** Product facts of a device from the device cache. */
public class ProductInfoModel {
    public String getSn(String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        return device == null ? null : device.getSn();
    }
}
