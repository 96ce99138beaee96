/*
 * getMsgStatus scans the constants for a matching number, so 2 gives REJECT, while an unknown
 * number such as 9 falls back to UNKNOWN, which also owns 0.
 */
package com.velravik.sdk.platform.constant.push;

public enum MsgStatus {
    UNKNOWN(0), ACCEPT(1), REJECT(2), NO_ANSWER(3);
    private final int status;
    MsgStatus(int status) { this.status = status; }
    public int getStatus() { return status; }
    public static MsgStatus getMsgStatus(int status) {
        for (MsgStatus s : values()) if (s.status == status) return s;
        return UNKNOWN;
    }
}
