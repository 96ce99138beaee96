/*
 * Builds, but does not throw, a NullPointerException; for example, getNullException(String.class,
 * "send") gives "String is null in send".
 */
package com.velravik.sdk.device.util;

public class ExceptionUtil {
    public static NullPointerException getNullException(Class<?> cls, String where) {
        return new NullPointerException(cls.getSimpleName() + " is null in " + where);
    }
}
