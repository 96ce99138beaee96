/*
 * Maps OFF to 0 and ON to 1 through getValue.
 */
package com.velravik.sdk.platform.constant.message;

public enum FaceFuncStatus {
    OFF(0), ON(1);
    private final int value;
    FaceFuncStatus(int value) { this.value = value; }
    public int getValue() { return value; }
}
