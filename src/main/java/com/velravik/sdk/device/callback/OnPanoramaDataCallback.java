package com.velravik.sdk.device.callback;

import com.velravik.sdk.device.constant.MsgType;

/** Receives the packets a camera sends while it draws a panorama. */
public interface OnPanoramaDataCallback {
    void onReceiver(String deviceId, MsgType msgType, byte[] data);
}
