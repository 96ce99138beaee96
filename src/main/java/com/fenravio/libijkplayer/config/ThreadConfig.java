package com.fenravio.libijkplayer.config;

public class ThreadConfig {
    /** Most threads a download pool may run at once. */
    public static final int MAX_POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());
}
