/*
 * Two data kinds, one for video and one for audio.
 */
package com.velravik.sdk.device.constant;

public enum DataType {
    VIDEO_DATA, AUDIO_DATA
}
