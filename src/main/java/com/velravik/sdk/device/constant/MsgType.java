package com.velravik.sdk.device.constant;

/** Kind of a message pushed by the camera. */
public enum MsgType {
    video_data, audio_data, dana_data
}
