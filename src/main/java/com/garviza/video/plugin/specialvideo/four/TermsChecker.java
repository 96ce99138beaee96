package com.garviza.video.plugin.specialvideo.four;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.zendanor.video.ui.terms.TermsCheckCallback;

/** Per-device terms-of-service agreement, kept in the prefs "device_terms" (device id to agreed version). */
class TermsChecker {
    static final String VERSION = "1.0";
    private final SharedPreferences prefs;

    TermsChecker(Context context) {
        prefs = context.getSharedPreferences("device_terms", Context.MODE_PRIVATE);
    }

    /** Answers later, as a request would: a dialog just closing has cleared its flag by then. */
    void check(String deviceId, TermsCheckCallback callback) {
        boolean agreed = VERSION.equals(prefs.getString(deviceId, ""));
        new Handler(Looper.getMainLooper()).post(() -> callback.onTermsChecked(agreed, VERSION, VERSION));
    }

    void saveAgreement(String deviceId, boolean agreed, String version) {
        prefs.edit().putString(deviceId, agreed ? version : "").apply();
    }
}
