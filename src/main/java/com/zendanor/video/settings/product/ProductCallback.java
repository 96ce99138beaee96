package com.zendanor.video.settings.product;

public interface ProductCallback {
    void onSnReceived(String sn);
}
