package com.velravik.sdk.device.constant;

/** Codec of an AvData payload, with its number on the wire. */
public enum DataCode {
    H264(1), H265(2), PCM(101), G711A(102), PCM_NOT_CONVERT_G711A(103);

    private final int num;

    DataCode(int num) {
        this.num = num;
    }

    /** The code with that number, or null. */
    public static DataCode getDataCode(int num) {
        for (DataCode c : values()) {
            if (c.num == num) {
                return c;
            }
        }
        return null;
    }
}
