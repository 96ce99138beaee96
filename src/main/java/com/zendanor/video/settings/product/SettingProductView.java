package com.zendanor.video.settings.product;

/** The product info screen: one callback per row, and one per failed request. */
public interface SettingProductView {
    void onGetDeviceId(String deviceId);

    void onGetProducer(String producer);

    void onGetSn(String sn);

    void onGetProductType(String productType);

    void onGetOwner(String owner);

    void onFirmwaveInfo(String firmwareVersion);

    void onGetIpAddress(String ipAddress);

    void onGetProductFailed();

    void onFirmwaveFailed();

    void onGetIpFailed();
}
