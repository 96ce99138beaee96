/*
 * The frame callback for one LiveVideoStream. Frames are dropped until the first key frame, then
 * dropped while the owner isn't streaming. Otherwise each frame pings the watchdog with 1001, is
 * wrapped as a MediaSample and dispatched under the stream id, and its gap from the previous frame
 * is logged before the arrival time is recorded.
 */
package app.player.stream;

import app.media.player.MediaSample;

import com.garviza.huawei.remote.mediacontrol.PlayManager;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.MsgType;

class VideoDataReceiver implements OnVideoDataCallback {
    final LiveVideoStream owner;
    final PlayManager playManager;

    VideoDataReceiver(LiveVideoStream owner, PlayManager playManager) {
        this.owner = owner;
        this.playManager = playManager;
    }

    @Override
    public void onRecieve(String s, String s1, MsgType msgType, AvData avData) {
        android.util.Log.v(this.owner.logTag, "frame");
        // The key-frame gate is checked before the streaming flag. A key frame that arrives while
        // not streaming therefore opens the gate and is still dropped, and later frames are not
        // gated again.
        if (this.owner.awaitingKeyFrame) {
            if (avData.getKey_frame() == 0) {
                com.garviza.foundation.logger.Log.d(this.owner.logTag, "onReceive: first frame is not key frame, discard. waiting for key frame.");
                return;
            }

            this.owner.awaitingKeyFrame = false;
            com.garviza.foundation.logger.Log.i(this.owner.logTag, "onReceive: <FirstFrame> deviceId=" + s1 + ",data=" + avData.getTime_stamp() + ",size=" + avData.getSize() + ",keyFrame=" + avData.getKey_frame());
        }

        if (!this.owner.streaming) {
            android.util.Log.w(this.owner.logTag, "onRecieve: no streaming. CallbackHashCode=" + this.hashCode());
            return;
        }

        // Stop nulls the handler and quits the thread, so frames that arrive after stop skip the
        // watchdog.
        if (this.owner.handler != null && this.owner.isAlive()) {
            // 用于判断卡顿（1001：收到帧）
            this.owner.handler.sendEmptyMessage(1001);
        }

        MediaSample mediaFrame = MediaSample.fromAvData(avData);
        playManager.getStreamDispatcher().dispatch(this.owner.streamId, mediaFrame);

        long now = System.currentTimeMillis();
        // At the configured 10 fps, frames are about 100 ms apart. Gaps of 100–300 ms log at
        // verbose, 300–800 ms at debug and above 800 ms at warn; for example, a 450 ms gap logs at
        // debug.
        if (this.owner.latestFrameReceivedAt != 0) {
            long frameInterval = now - this.owner.latestFrameReceivedAt;
            if (frameInterval > 100 && frameInterval <= 300)
                android.util.Log.v(this.owner.logTag, "frame timeout interval=" + frameInterval);
            else if (frameInterval > 300 && frameInterval <= 800)
                android.util.Log.d(this.owner.logTag, "frame timeout interval=" + frameInterval);
            else if (frameInterval > 800)
                android.util.Log.w(this.owner.logTag, "frame timeout interval=" + frameInterval);
        }
        // Only dispatched frames update this, since the earlier returns skip it.
        this.owner.latestFrameReceivedAt = now;
    }
}
