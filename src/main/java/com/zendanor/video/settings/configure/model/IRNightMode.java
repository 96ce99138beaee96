/*
 * Maps IR night mode settings to the integer codes 1 to 4 and back; the reverse lookup returns
 * null for EMPTY's 4 and for any unknown code.
 */
package com.zendanor.video.settings.configure.model;

public enum IRNightMode {
    OFF(1),
    ON(2),
    AUTO(3),
    EMPTY(4);

    private final int num;

    IRNightMode(int num) {
        this.num = num;
    }

    public int intVal() {
        return num;
    }

    public static IRNightMode getIRNightMode(int num) {
        if (num == ON.num) return ON;
        else if (num == OFF.num) return OFF;
        else if (num == AUTO.num) return AUTO;
        return null;
    }
}
