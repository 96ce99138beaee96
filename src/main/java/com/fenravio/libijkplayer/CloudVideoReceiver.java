/*
 * Receives raw video frames from cloud playback and counts each one. For clip or all-day play, it
 * hands a copied AvData to the player's data source and to recording. While the player's recorder
 * is recording, frames cached in player.videoBuffer are written first, then the current one.
 * Otherwise frames are cached from the latest key frame onward, so a recording started later
 * begins at a key frame. At playback speeds 8 and 16, the callback thread sleeps before each
 * delivery.
 */
package com.fenravio.libijkplayer;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.DataType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.video.jni.CloudPlayback;
import com.fenravio.libijkplayer.constant.PlayType;

import app.recorder.StreamRecorder;

import java.util.Arrays;

class CloudVideoReceiver implements CloudPlayback.VideoRawReceiver {

    final PlayerManager owner;
    final CloudRecordPlayInfo info;

    CloudVideoReceiver(PlayerManager p, CloudRecordPlayInfo i) {
        this.owner = p;
        this.info = i;
    }

    @Override
    public void onReceive(int channel, int dataCode, long timestamp,
                          boolean isKeyFrame, byte[] data) {
        owner.countVideoFrame();
        if (owner.playType != PlayType.CLOUD_CLIPS_PLAY
                && owner.playType != PlayType.CLOUD_ALL_DAY_PLAY) {
            // Frames of other play types are counted but produce no output.
            return;
        }
        AvData avData = new AvData();
        avData.setCh_no(channel);
        avData.setData(Arrays.copyOf(data, data.length));
        avData.setData_type(DataType.VIDEO_DATA);
        avData.setKey_frame(isKeyFrame ? 1 : 0);
        avData.setSize(data.length);
        avData.setTime_stamp((int) timestamp);
        avData.setData_code(DataCode.getDataCode(dataCode));

        if (owner.dataSource != null) {
            // Slow down delivery at high playback speeds
            if (info != null) {
                // The sleep comes before each frame. At speed 8, 180 ms allows at most about 5.5
                // frames per second; at speed 16, 110 ms allows about 9. An interrupt is printed
                // and delivery goes on.
                if (info.getSpeed() == 8) {
                    try {
                        Thread.sleep(180);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (info.getSpeed() == 16) {
                    try {
                        Thread.sleep(110);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            owner.dataSource.onVideoData(avData);
        }

        StreamRecorder sl = owner.stateListener;
        if (sl != null && sl.isRecording()) {
            // Locking on this receiver makes flushing the cache and writing the current frame one
            // step for any other thread that locks the same receiver.
            synchronized (CloudVideoReceiver.this) {
                if (owner.videoBuffer != null && owner.videoBuffer.size() > 0) {
                    Log.w(PlayerManager.TAG,
                            "--------onRecieve clound \u83b7\u53d6\u5230\u89c6\u9891\u6570\u636e live data getTime_stamp="
                                    + avData.getTime_stamp()
                                    + ",count="
                                    + owner.liveRetryCount
                                    + ",mCacheVideo.size="
                                    + owner.videoBuffer.size());

                    for (int i = 0; i < owner.videoBuffer.size(); i++) {
                        Log.w(PlayerManager.TAG,
                                "--------onRecieve clound \u83b7\u53d6\u5230\u89c6\u9891\u6570\u636e avData="
                                        + owner.videoBuffer.get(i).getKey_frame()
                                        + ",mCacheVideo size="
                                        + owner.videoBuffer.size()
                                        + ",i=" + i
                                        + ",timestamp="
                                        + owner.videoBuffer.get(i).getTime_stamp());
                        owner.stateListener.writeVideo(owner.videoBuffer.get(i));
                    }
                    Log.w(PlayerManager.TAG,
                            "--------onRecieve clound \u83b7\u53d6\u5230\u89c6\u9891\u6570\u636e add cache over");
                }
                // The cache is emptied even when it was already empty, so each later frame goes
                // straight to the recorder.
                owner.videoBuffer.clear();
                owner.stateListener.writeVideo(avData);
            }
        } else {
            // A key frame starts a new cache: both the video and audio caches are cleared and the
            // recorder is told through onKeyFrame. After the first key frame, the cache holds only
            // frames from the newest key frame on.
            if (avData.getKey_frame() == 1) {
                if (owner.stateListener != null) {
                    owner.stateListener.onKeyFrame(avData);
                }
                owner.videoBuffer.clear();
                owner.audioBuffer.clear();
            }
            owner.videoBuffer.add(avData);
        }
    }
}
