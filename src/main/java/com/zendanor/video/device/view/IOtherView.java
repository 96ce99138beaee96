package com.zendanor.video.device.view;

/** Shown the playback clock's time. */
public interface IOtherView {
    void showTimeProgress(long timestamp);
}
