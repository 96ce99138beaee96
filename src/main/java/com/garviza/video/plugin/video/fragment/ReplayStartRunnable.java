/*
 * Posted to the main looper when ordinal 11 succeeds with false; it only logs that replay begins.
 */
package com.garviza.video.plugin.video.fragment;

import com.garviza.foundation.logger.Log;

class ReplayStartRunnable implements Runnable {
    final PlayerEventListener listener;

    ReplayStartRunnable(PlayerEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Log.d(VideoPlayerFragment.TAG, "device opened, begin replay");
    }
}
