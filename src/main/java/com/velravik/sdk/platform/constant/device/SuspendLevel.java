package com.velravik.sdk.platform.constant.device;

/** Sleep request levels (setSuspend). */
public enum SuspendLevel {
    CANCEL_SUSPEND, SUSPEND
}
