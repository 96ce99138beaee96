/*
 * Passes cloud-record playback events from the SDK to the player's PlayerListener. player.listener
 * is read at each event, so a listener set later is picked up.
 */
package com.fenravio.libijkplayer;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.fenravio.libijkplayer.listener.PlayerListener;

class CloudPlaybackStateAdapter implements OnCloudRecordPlaybackStateListener {

    final PlayerManager player;

    CloudPlaybackStateAdapter(PlayerManager p) {
        this.player = p;
    }

    @Override
    public void onMillisecondTimeChanged(long millisecond) {
        // Time updates are dropped while no listener is set.
        PlayerListener listener = player.listener;
        if (listener != null) {
            listener.onMillisecondTimeChanged(millisecond);
        }
    }

    @Override
    public void onPlaybackEnd() {
        Log.e(PlayerManager.TAG, "onPlaybackEnd");
        // On end and on error alike, playback is stopped and then uninitialised before the
        // listener hears of it. A missing listener is only logged.
        player.cloudPlayback.stop();
        player.cloudPlayback.uninit();
        PlayerListener listener = player.listener;
        if (listener != null) {
            listener.onPlaybackEnd();
        } else {
            Log.e(PlayerManager.TAG, "onPlaybackEnd mVideoCallBackStatusListener == null");
        }
    }

    @Override
    public void onPlaybackError() {
        Log.e(PlayerManager.TAG, "onPlaybackError");
        player.cloudPlayback.stop();
        player.cloudPlayback.uninit();
        PlayerListener listener = player.listener;
        if (listener != null) {
            listener.onPlaybackError();
        } else {
            Log.e(PlayerManager.TAG, "onPlaybackEnd mVideoCallBackStatusListener == null");
        }
    }
}
