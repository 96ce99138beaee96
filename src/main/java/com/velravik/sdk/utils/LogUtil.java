package com.velravik.sdk.utils;

import android.util.Log;

/** The SDK's log helper. s() is a line that must be kept (info level). */
public final class LogUtil {
    private static final String TAG = "Velravik";

    private LogUtil() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void s(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** A short description of an error for logs: its code when it carries one, else its message. */
    public static String codeOf(Throwable t) {
        if (t == null) {
            return "null";
        }
        if (t instanceof com.velravik.sdk.throwable.PlatformApiError) {
            return "platform " + ((com.velravik.sdk.throwable.PlatformApiError) t).getPlatformErrorCode();
        }
        return t.getClass().getSimpleName() + ": " + t.getMessage();
    }
}
