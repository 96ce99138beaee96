package com.velravik.sdk.media.stats;

public class FrameRateReporter {
    // Keeps the last measured interval between video frames, in ms.
    private static final FrameRateReporter INSTANCE = new FrameRateReporter();
    private volatile int frameInterval;
    public static FrameRateReporter getInstance() { return INSTANCE; }
    public void setFrameInterval(int frameInterval) { this.frameInterval = frameInterval; }
}
