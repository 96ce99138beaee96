package com.velravik.sdk.device.util;

/** Set by the app to sign in to a device again after an auth failure (code 2). */
public interface AuthDevFailureInterceptor {
    /** @return true when the device accepted the new credentials. */
    boolean reAuth();
}
