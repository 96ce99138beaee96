package com.fenravio.libijkplayer.constant;

/** What the player is playing: nothing, live, SD-card record, cloud clips or cloud all-day record. */
public enum PlayType {
    NONE, LIVE_PLAY, SD_PLAYTYPE, CLOUD_CLIPS_PLAY, CLOUD_ALL_DAY_PLAY
}
