package com.velravik.sdk.iotdevice.func.base;

import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;

public abstract class BaseFunc {
    // A device function; install binds it to a device of the right product type (any type when null).
    private final ProductType productType;
    protected Device device;
    protected BaseFunc(ProductType productType) { this.productType = productType; }
    public void install(Device device) throws NotSupportFuncException {
        if (device == null || productType != null && !device.getProductTypes().contains(productType)) {
            throw new NotSupportFuncException("function not supported by " + (device == null ? null : device.getDeviceId()));
        }
        this.device = device;
    }
}
