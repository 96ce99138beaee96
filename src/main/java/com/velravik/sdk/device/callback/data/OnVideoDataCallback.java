package com.velravik.sdk.device.callback.data;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.MsgType;

/** Receives video frames; connName is the connection's name (VIDEO_CONN, VIDEO_CONN_4K, SD_CONN). */
public interface OnVideoDataCallback {
    void onRecieve(String connName, String deviceId, MsgType msgType, AvData avData);
}
