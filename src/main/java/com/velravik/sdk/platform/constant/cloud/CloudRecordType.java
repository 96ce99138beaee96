/*
 * A plain enum with two constants, PLAN and ALERT.
 */
package com.velravik.sdk.platform.constant.cloud;

public enum CloudRecordType {
    PLAN, ALERT
}
