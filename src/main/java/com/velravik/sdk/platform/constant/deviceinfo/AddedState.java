/*
 * A plain enum with three constants and no extra fields.
 */
package com.velravik.sdk.platform.constant.deviceinfo;

public enum AddedState {
    NOT_ADDED, SELF_ADDED, OTHER_ADDED
}
