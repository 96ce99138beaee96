/*
 * Any thread adds to the byte and frame totals under the object lock. A main-looper tick copies
 * and zeroes the totals each second and hands them to the listener. startMonitor begins the tick,
 * and a null listener ends it.
 */
package com.velravik.video.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * Counts the bytes and frames of one device's stream and reports the rate once a second on the
 * main thread, as text like "125KB/s".
 */
public class TrafficMonitorHelper {
    public interface OnTrafficListener {
        void onTrafficChanged(String deviceId, String trafficText, int fps);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String deviceId;
    private OnTrafficListener listener;
    private long bytes;
    private int frames;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long b;
            int f;
            synchronized (TrafficMonitorHelper.this) {
                b = bytes;
                f = frames;
                bytes = 0;
                frames = 0;
            }
            OnTrafficListener l = listener;
            if (l != null) {
                // Integer division truncates, so 128000 bytes in a second gives 125, shown as
                // "125KB/s"; anything under 1024 bytes shows "0KB/s".
                l.onTrafficChanged(deviceId, String.format(Locale.US, "%dKB/s", b / 1024), f);
                // The next tick is queued only while a listener is set, so the loop stops by
                // itself once stopMonitor clears it.
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TrafficMonitorHelper(Context context, String deviceId) {
        this.deviceId = deviceId;
    }

    public synchronized void addTrafficStat(long time, long size) {
        bytes += size;
        frames++;
    }

    public void startMonitor(String deviceId, OnTrafficListener listener) {
        // Removing any queued tick first stops a repeated start from running two loops.
        handler.removeCallbacks(tick);
        synchronized (this) {
            bytes = 0;
            frames = 0;
        }
        this.listener = listener;
        handler.postDelayed(tick, 1000);
    }

    public void stopMonitor(String deviceId) {
        listener = null;
        handler.removeCallbacks(tick);
    }
}
