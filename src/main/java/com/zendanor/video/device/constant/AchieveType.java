package com.zendanor.video.device.constant;

/** Where a lookup takes its answer: the cache when it has one, the server only, or the default (server, then cached). */
public enum AchieveType {
    CACHE_FIRST, SERVER_ONLY, DEFAULT
}
