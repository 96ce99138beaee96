/*
 * A plain enum with a single constant, EXTEND_DATA.
 */
package com.velravik.sdk.platform.constant.iotdevice;

public enum PropertyType {
    EXTEND_DATA
}
