/*
 * Receives live video frames, forwards those that belong to the player's current stream, and
 * either writes them to an active recording or keeps a cache that begins at a key frame. Every
 * frame is counted, matched or not. liveRetryCount counts the frames since the last key frame, and
 * each key frame also stamps offsetTimeMs. A frame is used only when its device id, the LIVE_PLAY
 * type and its channel match the player and it arrived on VIDEO_CONN or VIDEO_CONN_4K. Both
 * connections get the same handling.
 */
package com.fenravio.libijkplayer;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.MsgType;

class LiveVideoDataCallback implements OnVideoDataCallback {

    private final PlayerManager player;

    LiveVideoDataCallback(PlayerManager player) {
        this.player = player;
    }

    @Override
    public void onRecieve(String conn_name, String s, MsgType msgType, AvData avData) {
        player.countVideoFrame();
        // Example: a key frame leaves the count at 0, and three non-key frames after it bring it
        // to 3.
        player.liveRetryCount++;
        if (avData.getKey_frame() == 1) {
            player.offsetTimeMs = System.currentTimeMillis();
            player.liveRetryCount = 0;
        }
        // deviceId must be set, and the connection name must match exactly, unlike the substring
        // test in the SD callback.
        if (player.deviceId != null && s.equals(player.deviceId) && player.playType == com.fenravio.libijkplayer.constant.PlayType.LIVE_PLAY && conn_name.equals("VIDEO_CONN") && avData.getCh_no() == player.channelNo) {
            if (player.dataSource != null) {
                player.dataSource.onVideoData(avData);
            }
            if (player.trafficMonitor != null) {
                // Each matched frame's size is logged against the current wall-clock time.
                player.trafficMonitor.addTrafficStat(System.currentTimeMillis(), avData != null ? avData.getSize() : 0L);
            }
            if (player.stateListener != null && player.stateListener.isRecording()) {
                // Flush the cached frames before the current one
                synchronized (this) {
                    if (player.videoBuffer != null && player.videoBuffer.size() > 0) {
                        Log.w(PlayerManager.TAG, "--------onRecieve 获取到视频数据 live data getTime_stamp=" + avData.getTime_stamp() + ",count=" + player.liveRetryCount + ",mCacheVideo.size=" + player.videoBuffer.size());
                        for (int i = 0; i < player.videoBuffer.size(); i++) {
                            Log.w(PlayerManager.TAG, "--------onRecieve 获取到视频数据 avData=" + player.videoBuffer.get(i).getKey_frame() + ",mCacheVideo size=" + player.videoBuffer.size() + ",i=" + i + ",timestamp=" + player.videoBuffer.get(i).getTime_stamp());
                            player.stateListener.writeVideo(player.videoBuffer.get(i));
                        }
                        Log.w(PlayerManager.TAG, "--------onRecieve 获取到视频数据 add cache over");
                    }
                    // Clearing after the flush means cached frames are written once; while
                    // recording continues, frames go straight to the recorder and nothing is
                    // cached.
                    player.videoBuffer.clear();
                    player.stateListener.writeVideo(avData);
                }
            } else {
                // The cache always starts with the latest key frame
                if (avData.getKey_frame() == 1) {
                    if (player.stateListener != null) {
                        // The listener sees the key frame before the caches are reset.
                        player.stateListener.onKeyFrame(avData);
                    }
                    player.videoBuffer.clear();
                    // The audio cache is reset too, so cached audio and video both begin at this
                    // key frame. Example: a cache of K1, P, P becomes just K2 when K2 arrives; if
                    // recording starts at the next frame P, the recorder gets K2 and then P.
                    player.audioBuffer.clear();
                }
                player.videoBuffer.add(avData);
            }
        } else if (player.deviceId != null && s.equals(player.deviceId) && player.playType == com.fenravio.libijkplayer.constant.PlayType.LIVE_PLAY && conn_name.equals("VIDEO_CONN_4K") && avData.getCh_no() == player.channelNo) {
            if (player.dataSource != null) {
                player.dataSource.onVideoData(avData);
            }
            if (player.trafficMonitor != null) {
                player.trafficMonitor.addTrafficStat(System.currentTimeMillis(), avData != null ? avData.getSize() : 0L);
            }
            if (player.stateListener != null && player.stateListener.isRecording()) {
                synchronized (this) {
                    if (player.videoBuffer != null && player.videoBuffer.size() > 0) {
                        Log.w(PlayerManager.TAG, "--------onRecieve 获取到视频数据 live data getTime_stamp=" + avData.getTime_stamp() + ",count=" + player.liveRetryCount + ",mCacheVideo.size=" + player.videoBuffer.size());
                        for (int i = 0; i < player.videoBuffer.size(); i++) {
                            Log.w(PlayerManager.TAG, "--------onRecieve 获取到视频数据 avData=" + player.videoBuffer.get(i).getKey_frame() + ",mCacheVideo size=" + player.videoBuffer.size() + ",i=" + i + ",timestamp=" + player.videoBuffer.get(i).getTime_stamp());
                            player.stateListener.writeVideo(player.videoBuffer.get(i));
                        }
                        Log.w(PlayerManager.TAG, "--------onRecieve 获取到视频数据 add cache over");
                    }
                    player.videoBuffer.clear();
                    player.stateListener.writeVideo(avData);
                }
            } else {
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
