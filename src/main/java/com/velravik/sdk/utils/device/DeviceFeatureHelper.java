package com.velravik.sdk.utils.device;

import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;

/** Feature predicates by product type and model. */
public final class DeviceFeatureHelper {
    private DeviceFeatureHelper() {
    }

    /** Doorbells show a portrait picture. */
    public static boolean isPortrait(Device d) {
        return d != null && d.getProductTypes().contains(ProductType.DOORBELL);
    }

    /** GD and HQ5S cameras keep several SD-card record plans. */
    public static boolean isSupportMulitSdcardRecordPlan(Device d) {
        return DeviceHelper.isGDDevice(d) || DeviceHelper.isHQ5sDevice(d);
    }
}
