/*
 * Motion tracking off or on. CLOSE has ordinal 0 and OPEN 1.
 */
package com.velravik.sdk.device.constant;

public enum MotionTrackStatus {
    CLOSE, OPEN
}
