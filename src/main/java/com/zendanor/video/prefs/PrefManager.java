/*
 * Wraps the private SharedPreferences file plugin_prefs in a lazily created, synchronized
 * singleton with int and string getters and setters. Writes go through apply, so they return
 * before the data reaches disk.
 */
package com.zendanor.video.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The plug-in's general preferences ("plugin_prefs"). */
public class PrefManager {
    private static PrefManager instance;
    private final SharedPreferences prefs;

    private PrefManager(Context context) {
        // Holding the application context keeps the singleton from retaining the first caller's
        // activity.
        prefs = context.getApplicationContext().getSharedPreferences("plugin_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PrefManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefManager(context);
        }
        return instance;
    }

    public Integer getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
