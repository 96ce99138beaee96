package com.velravik.sdk.platform.constant.device;

/** A device's online state, with the platform's number for it. */
public enum OnlineType {
    OFFLINE(0), ONLINE(1), SLEEP(2), SUSPEND(3), OTHER(-1);

    private final int num;

    OnlineType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public static OnlineType getOnlineType(int num) {
        for (OnlineType t : values()) {
            if (t.num == num) {
                return t;
            }
        }
        return OTHER;
    }
}
