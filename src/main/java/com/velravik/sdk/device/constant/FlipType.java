package com.velravik.sdk.device.constant;

/** Picture orientation of the camera. */
public enum FlipType {
    UPRIGHT, HORIZONTAL, VERTICAL, TURN180
}
