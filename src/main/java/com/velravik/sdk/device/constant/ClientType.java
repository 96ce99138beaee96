/*
 * Client kinds. PHONE_ANDROID is the only value defined.
 */
package com.velravik.sdk.device.constant;

public enum ClientType {
    PHONE_ANDROID
}
