package com.fenravio.libijkplayer.util;

import android.content.Context;

import com.velravik.sdk.utils.ContextUtil;

/** Player settings kept in the "player_prefs" preferences. */
public class SpUtil {
    public static void put(String key, boolean value) {
        ContextUtil.get().getContext().getSharedPreferences("player_prefs", Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }
}
