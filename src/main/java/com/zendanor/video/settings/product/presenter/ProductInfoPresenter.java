package com.zendanor.video.settings.product.presenter;

import android.text.TextUtils;

import com.zendanor.video.settings.product.ProductCallback;
import com.zendanor.video.settings.product.model.ProductInfoModel;

/** Hands a device's serial number to the screen when the device has one. */
public class ProductInfoPresenter {
    private final ProductInfoModel model;
    private final ProductCallback callback;

    public ProductInfoPresenter(ProductInfoModel model, ProductCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    public void getSn(String deviceId) {
        String sn = model.getSn(deviceId);
        if (!TextUtils.isEmpty(sn)) {
            callback.onSnReceived(sn);
        }
    }
}
