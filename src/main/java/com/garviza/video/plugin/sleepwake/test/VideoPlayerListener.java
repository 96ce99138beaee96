/*
 * Links the player's events to TestActivity's shared state. A data-source change stores the source
 * so VideoDataListener can feed it and restarts the fake progress at 0. A playback error stops the
 * progress ticks and hides the loading view, and the other callbacks do nothing.
 */
package com.garviza.video.plugin.sleepwake.test;

import android.graphics.Bitmap;
import android.view.View;

import com.garviza.foundation.logger.Log;
import com.fenravio.libijkplayer.constant.PlayType;
import com.fenravio.libijkplayer.source.MediaDataSource;
import com.fenravio.libijkplayer.widget.VideoPlayer;

class VideoPlayerListener implements VideoPlayer.OnPlayerListener {
    final TestActivity activity;

    VideoPlayerListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataSourceChanged(MediaDataSource mediaDataSource) {
        Log.w(activity.logTag, "onDataSourceChanged, ds=" + mediaDataSource);
        activity.dataSource = mediaDataSource;
        // Resetting to 0 makes ProgressHandler count up again from the start for the new source.
        activity.progress = 0;


    }

    @Override
    public void onPlayError(int errorMsg) {
        // Stopping the ticks before hiding the view keeps ProgressHandler from updating a hidden
        // bar.
        activity.progressHandler.removeMessages(2);
        activity.loadingView.setVisibility(View.GONE);

    }

    @Override
    public void onStatusChanged(int i) {

    }

    @Override
    public void onPlayTypeStatusChanged(int i, PlayType playType) {

    }

    @Override
    public void onPlayTimeChanged(long l, PlayType playType) {

    }

    @Override
    public void onSnapshot(int i, Bitmap bitmap, String path) {

    }
}
