/*
 * Forwards recorder timestamps as event 400007, at most once per 1000 ms of recorded time: a
 * duration is posted only when it is more than 1000 past the last one posted.
 */
package com.garviza.video.plugin.video.fragment;

import androidx.annotation.NonNull;

import com.zendanor.video.base.beans.EventBusInfo;

import app.recorder.StreamRecorder;

import org.greenrobot.eventbus.EventBus;

class ThrottledTimeListener implements StreamRecorder.TimeListener {
    final VideoPlayerFragment fragment;
    private long lastTime;

    ThrottledTimeListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
        // Starting at -1001 lets the first timestamp, even 0, pass: 0 - (-1001) = 1001 > 1000.
        this.lastTime = -1001;
    }

    @Override
    public void onTimestamp(@NonNull StreamRecorder streamRecorder, long duration) {
        if (duration - lastTime > 1000) {
            lastTime = duration;
            EventBus.getDefault().post(new EventBusInfo(400007, duration));
        }
    }
}
