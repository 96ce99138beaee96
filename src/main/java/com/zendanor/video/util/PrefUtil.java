package com.zendanor.video.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.VelravikApplication;

/** Key-value settings: a default file, or a named group file (e.g. "autoplay", "lunch"). */
public class PrefUtil {
    static final String DEFAULT = "zendanor_prefs";

    static SharedPreferences prefs(String group) {
        return VelravikApplication.get().getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        put(DEFAULT, key, value);
    }

    /** Stores a Boolean, Integer, Long, Float or (as text) any other value. */
    public static void put(String group, String key, Object value) {
        SharedPreferences.Editor e = prefs(group).edit();
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else e.putString(key, value == null ? null : value.toString());
        e.apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return getBoolean(DEFAULT, key, def);
    }

    public static boolean getBoolean(String group, String key, boolean def) {
        return prefs(group).getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return prefs(DEFAULT).getInt(key, def);
    }

    public static float getFloat(String key, float def) {
        return prefs(DEFAULT).getFloat(key, def);
    }

    public static long getLong(String group, String key, long def) {
        return prefs(group).getLong(key, def);
    }
}
