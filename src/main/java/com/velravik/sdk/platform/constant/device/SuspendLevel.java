package com.velravik.sdk.platform.constant.device;

/** Sleep request levels (setSuspend). */
public enum SuspendLevel {
    CANCEL_SUSPEND(0), SUSPEND(1);

    private final int num;

    SuspendLevel(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
