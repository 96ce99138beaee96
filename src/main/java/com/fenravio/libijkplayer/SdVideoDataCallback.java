/*
 * Receives SD playback video frames, tracks the play position from their timestamps, forwards
 * them, and records or caches them in the same way as the live callback.
 */
package com.fenravio.libijkplayer;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.MsgType;

class SdVideoDataCallback implements OnVideoDataCallback {

    private final PlayerManager player;

    SdVideoDataCallback(PlayerManager player) {
        this.player = player;
    }

    @Override
    public void onRecieve(String conn_name, String s, MsgType msgType, AvData avData) {
        player.countVideoFrame();
        // Any connection name containing SD_CONN is accepted, and only in SD_PLAYTYPE; every frame
        // is counted first, whether it matches or not.
        if (player.playType == com.fenravio.libijkplayer.constant.PlayType.SD_PLAYTYPE && conn_name.contains("SD_CONN")) {
            // The first frame's timestamp is the base of the play position
            if (player.sdPlayFinished) {
                // Clearing the flag means only the first frame after it is set defines the base.
                player.sdPlayFinished = false;
                player.sdPlayTimeMs = avData.getTime_stamp();
            }
            // Example: a first frame at timestamp 5000 sets the base and gives position 0; a later
            // frame at 7400 gives 2400, in the timestamp's units.
            player.sdPlayPositionMs = avData.getTime_stamp() - player.sdPlayTimeMs;

            if (player.dataSource != null) {
                player.dataSource.onVideoData(avData);
            }
            if (player.trafficMonitor != null) {
                player.trafficMonitor.addTrafficStat(System.currentTimeMillis(), avData != null ? avData.getSize() : 0);
            }

            if (player.stateListener != null && player.stateListener.isRecording()) {
                synchronized (this) {
                    if (player.videoBuffer != null && player.videoBuffer.size() > 0) {
                        for (int i = 0; i < player.videoBuffer.size(); i++) {
                            player.stateListener.writeVideo(player.videoBuffer.get(i));
                        }
                    }
                    player.videoBuffer.clear();
                    player.stateListener.writeVideo(avData);
                }
            } else {
                // A key frame resets both caches, so a later recording begins from the latest key
                // frame.
                if (avData.getKey_frame() == 1) {
                    if (player.stateListener != null) {
                        player.stateListener.onKeyFrame(avData);
                    }
                    player.videoBuffer.clear();
                    player.audioBuffer.clear();
                }
                player.videoBuffer.add(avData);
            }
        }
    }
}
