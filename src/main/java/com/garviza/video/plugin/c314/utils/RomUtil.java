package com.garviza.video.plugin.c314.utils;

import android.content.Context;

import java.lang.reflect.Method;

/** Reads the phone's EMUI version from the system property "ro.build.version.emui". */
public final class RomUtil {
    private RomUtil() {
    }

    /** Empty when the phone has no EMUI. */
    public static String getEmotionUiVersion(Context context) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, "ro.build.version.emui", "");
        } catch (Exception e) {
            return "";
        }
    }
}
