/*
 * Advances TestActivity's fake loading percentage one step at a time. Each message with what == 2
 * adds one to activity.progress, shows it on loadingView and queues the next tick after
 * progressIntervalMs, until progress reaches maxProgress. At that point the chain stops, and the
 * view is hidden and pending ticks removed only if progress is 99 or more.
 */
package com.garviza.video.plugin.sleepwake.test;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProgressHandler extends Handler {
    final TestActivity activity;

    ProgressHandler(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            if (activity.progress < activity.maxProgress && activity.loadingView != null) {
                activity.progress++;
                activity.loadingView.setProgress(activity.progress);
                // With the 160 ms interval, going from 1 to a limit of 89 takes 88 ticks, about 14
                // seconds.
                sendEmptyMessageDelayed(2, activity.progressIntervalMs);
            } else {
                if (activity.progress >= 99) {
                    activity.progressHandler.removeMessages(2);
                    activity.loadingView.setVisibility(View.GONE);
                }
            }
        }
        super.handleMessage(msg);
    }

}
