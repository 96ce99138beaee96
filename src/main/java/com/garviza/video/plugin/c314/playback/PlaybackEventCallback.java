package com.garviza.video.plugin.c314.playback;

/** What the playback side reports to the live screen. */
public interface PlaybackEventCallback {
    void onPageChange(int position);

    void setTitleBarVisible(boolean visible);

    /** The share permissions of the device (cloud, messages, talk, PTZ, SD card). */
    void onSharePermission(boolean hasCloud, boolean hasMessage, boolean hasTalk, boolean hasPtz, boolean hasLocal);

    void onError(Throwable throwable);
}
