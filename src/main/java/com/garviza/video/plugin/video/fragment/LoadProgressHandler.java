/*
 * Animates the loading indicator while a stream starts. Each message-2 tick raises the fragment's
 * loadProgress by one, hides the video surface and queues the next tick after holdDurationMs. The
 * loop stops when the player is playing or progress reaches maxLoadProgress. At 95 or more, that
 * end also hides the loader, posts event 400000 and shows the surface again.
 */
package com.garviza.video.plugin.video.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.garviza.foundation.logger.Log;
import com.zendanor.video.base.beans.EventBusInfo;

import org.greenrobot.eventbus.EventBus;

class LoadProgressHandler extends Handler {
    final VideoPlayerFragment fragment;

    LoadProgressHandler(VideoPlayerFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    // Message 2 is the ACTION_LOAD progress tick.
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            fragment.showLoadingView(true);
            // Advances only below the maximum while the loading view exists; for example, with a
            // max of 100, progress 99 becomes 100 here and the next tick takes the else branch.
            if (fragment.loadProgress < fragment.maxLoadProgress && fragment.ijkLoading != null) {
                ++fragment.loadProgress;
                fragment.ijkLoading.setProgress(fragment.loadProgress);

                if (fragment.surfaceview.getVisibility() == View.VISIBLE) {
                    fragment.showLoadingView(true);
                    fragment.surfaceview.setVisibility(View.GONE);
                }

                // Playback ends the loop at once; otherwise the next tick is queued, so ticks
                // continue until playback starts or the maximum is reached.
                if (fragment.player.isPlaying()) {
                    removeMessages(2);
                    Log.d(VideoPlayerFragment.TAG, "remove msg ACTION_LOAD");
                } else {
                    sendEmptyMessageDelayed(2, fragment.holdDurationMs);
                    Log.d(VideoPlayerFragment.TAG, " handleMessage send msg ACTION_LOAD");
                }
            } else if (fragment.loadProgress >= 95) {
                fragment.handler.removeMessages(2);
                fragment.showLoadingView(false);
                EventBus.getDefault().post(new EventBusInfo(400000, 1));
                fragment.surfaceview.setVisibility(View.VISIBLE);
            }
        }
    }
}
