package com.velravik.sdk.cloud.cache;

public class SpeedCloudCache {
    // The cloud playback speed the user picked, shared by the players; listeners hear each change.
    public interface OnSpeedChangeListener { void onSpeedChange(int realTimeSpeed); }
    private static final SpeedCloudCache INSTANCE = new SpeedCloudCache();
    private int speedValue = 1;
    private OnSpeedChangeListener listener;
    public static SpeedCloudCache getInstance() { return INSTANCE; }
    public int getSpeedValue() { return speedValue; }
    public void setSpeedValue(int speed) {
        speedValue = speed;
        if (listener != null) listener.onSpeedChange(speed);
    }
    public void setOnSpeedChangeListener(OnSpeedChangeListener l) { listener = l; }
}
