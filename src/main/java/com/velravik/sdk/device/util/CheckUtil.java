/*
 * Returns true only for a null reference, whatever the object's type.
 */
package com.velravik.sdk.device.util;

public class CheckUtil {
    public static boolean checkNull(Object o) {
        return o == null;
    }
}
