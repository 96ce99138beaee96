/*
 * Both public methods delegate to describe and differ only in the resource-name prefix, so device
 * and platform codes never share a string.
 */
package com.velravik.sdk.errorcode;

import android.content.Context;

/** Error descriptions from the string resources "device_error_<code>" and "platform_error_<code>". */
public final class ErrorCodeUtil {
    private ErrorCodeUtil() {
    }

    private static String describe(Context ctx, String prefix, int code) {
        // Math.abs makes -5 and 5 both look up device_error_5. Math.abs(Integer.MIN_VALUE) stays
        // negative, so that name keeps its minus sign.
        int id = ctx.getResources().getIdentifier(prefix + Math.abs(code), "string", ctx.getPackageName());
        // getIdentifier returns 0 when no such string exists, so an unknown code yields an empty
        // string instead of throwing.
        return id == 0 ? "" : ctx.getString(id);
    }

    public static String getDeviceErrorCodeDescription(Context ctx, int code) {
        return describe(ctx, "device_error_", code);
    }

    public static String getPlatformErrorCodeDescription(Context ctx, int code) {
        return describe(ctx, "platform_error_", code);
    }
}
