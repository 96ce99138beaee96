package com.velravik.sdk.device.callback.data;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.MsgType;

/** Receives the camera's audio frames (16-bit PCM). */
public interface OnAudioDataCallback {
    void onRecieve(String connName, String deviceId, MsgType msgType, AvData avData);
}
