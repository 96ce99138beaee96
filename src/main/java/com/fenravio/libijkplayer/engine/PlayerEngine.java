package com.fenravio.libijkplayer.engine;

import android.content.Context;

/** The player engine of one PlayerManager session; released is cleared when a new one starts. */
public class PlayerEngine {
    public static volatile boolean released;
    final Context context;

    public PlayerEngine(Context context) {
        this.context = context;
    }
}
