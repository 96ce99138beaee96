package com.garviza.video.plugin.ipcvideo;

/**
 * Player state queries plus a way to stop the talk channel.
 */
public interface PlaybackControl {
    boolean isPaused();

    boolean isPlaying();

    void stopTalk();
}
