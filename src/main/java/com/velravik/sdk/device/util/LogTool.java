/*
 * Sends command messages to Android's debug log under the tag DeviceCmd and renders objects as
 * text from their public instance fields, so request and response classes print without needing
 * their own toString.
 */
package com.velravik.sdk.device.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/** Command log of the device SDK. */
public class LogTool {
    public static void logCmd(String msg) {
        Log.d("DeviceCmd", msg);
    }

    /** "Name{field=value ...}" from the public instance fields, for request/response logs. */
    public static String dump(Object o) {
        // A null o throws NullPointerException here, because getClass is called on it.
        StringBuilder b = new StringBuilder(o.getClass().getSimpleName()).append('{');
        // getFields returns public fields only, inherited ones included, so the ch_no of a request
        // and its own fields both appear.
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            try {
                Object v = f.get(o);
                // Wrapping an array in a one-element Object array makes deepToString print its
                // contents; a byte array {1, 2} prints as [[1, 2]] instead of an identity hash.
                b.append(f.getName()).append('=').append(v != null && v.getClass().isArray() ? Arrays.deepToString(new Object[]{v}) : v).append(' ');
            } catch (IllegalAccessException ignored) {
            }
        }
        return b.append('}').toString();
    }
}
