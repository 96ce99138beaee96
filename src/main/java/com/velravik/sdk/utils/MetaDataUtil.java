/*
 * Reads the CORE_CODE meta-data entry from the application's own manifest as text, and falls back
 * to an empty string when it cannot be read.
 */
package com.velravik.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Reads the application's manifest meta-data. */
public final class MetaDataUtil {
    private MetaDataUtil() {
    }

    /** The meta-data "CORE_CODE" (empty when absent). */
    public static String getCoreCode(Context ctx) {
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // Manifest meta-data can hold numbers or booleans as well as strings, so whatever
            // object is stored is turned into text.
            Object v = ai.metaData == null ? null : ai.metaData.get("CORE_CODE");
            return v == null ? "" : v.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // The package looks up itself here, and this case gives the same empty fallback as a
            // missing key.
            return "";
        }
    }
}
