/*
 * A plain enum with three constants and no extra fields.
 */
package com.velravik.sdk.platform.constant.cloud;

public enum CloudState {
    NOT_OPEN, OPENED, EXPIRED
}
