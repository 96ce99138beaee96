/*
 * The numbers run 1 to 7 for the first group and 101 to 104 for the INFRARED_ constants. getNum
 * returns them, and this enum offers no lookup from a number back to a constant.
 */
package com.velravik.sdk.platform.constant.device;

/** The platform's product types, with their numbers. */
public enum ProductType {
    IPC(1), DVR(2), NVR(3), DV(4), DOORBELL(5), VISUAL_GARAGE_DOOR(6), SYLPH(7),
    INFRARED_ARICONDITION(101), INFRARED_TV(102), INFRARED_STB(103), INFRARED_NETBOX(104);

    private final int num;

    ProductType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
