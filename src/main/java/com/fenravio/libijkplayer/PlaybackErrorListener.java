/*
 * Playback error hook for CloudPlayback that only logs under PlayerManager.TAG; the player
 * instance is not inspected and the owner is not notified.
 */
package com.fenravio.libijkplayer;

import com.garviza.foundation.logger.Log;
import com.velravik.video.jni.CloudPlayback;

class PlaybackErrorListener implements CloudPlayback.ErrorListener {
    final PlayerManager owner;

    PlaybackErrorListener(PlayerManager playerManager) {
        this.owner = playerManager;
    }

    @Override
    public void onError(CloudPlayback cloudPlayback) {
        Log.e(PlayerManager.TAG, "onError");
    }
}
