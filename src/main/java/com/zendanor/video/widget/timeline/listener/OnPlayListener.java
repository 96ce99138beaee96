package com.zendanor.video.widget.timeline.listener;

/** Play requests from a time ruler; times in milliseconds. */
public interface OnPlayListener {
    /** Play the record [recordStart, recordEnd] from startTimeStamp; clipIndex is its place in the list. */
    void onPlayVideo(long startTimeStamp, long recordEnd, long recordStart, boolean playSpeedFlag, int clipIndex, long globalTimestamp);

    void onStopVideo(long startTime, long lastTime, boolean isClips);

    void onPtsUpdate(long pts);

    /** The ruler was released where no later record exists. */
    void onOutOfLimit();
}
