/*
 * A plain enum with two constants and no extra fields.
 */
package com.velravik.sdk.platform.constant.cloud;

public enum ServiceRecordType {
    PLAN_RECORD, ALERT_RECORD
}
