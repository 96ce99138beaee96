/*
 * A frame watchdog running on a LiveVideoStream's looper. Each 1001 message re-arms two timers,
 * 1002 after 15 s and 1003 after 2 s, so they fire only when frames stop arriving. 1003 asks the
 * play manager to check status and 1002 asks it to report an error and retry, both with code -500.
 */
package app.player.stream;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.garviza.foundation.logger.Log;

/**
 * 1001：收到帧；1002：15 秒无帧，停止并重试；1003：2 秒无帧，检查状态
 */
class FrameTimeoutHandler extends Handler {
    final LiveVideoStream owner;

    FrameTimeoutHandler(LiveVideoStream owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001:
                // Removing before re-sending keeps at most one pending timer of each kind, so
                // steady frames keep pushing both deadlines forward.
                removeMessages(1002);
                sendEmptyMessageDelayed(1002, 15000L);
                removeMessages(1003);
                sendEmptyMessageDelayed(1003, 2000L);
                break;
            case 1002:
                removeMessages(1002);
                // Queued 1001 messages are also dropped so they don't re-arm the timers right
                // after a timeout.
                removeMessages(1001);
                Log.w(this.owner.logTag, "MSG_FRAME_TIMEOUT: stop and retry latestFrameReceivedAt=" + this.owner.latestFrameReceivedAt);
                android.util.Log.d(this.owner.logTag, "MSG_FRAME_TIMEOUT: stop and retry latestFrameReceivedAt=" + this.owner.latestFrameReceivedAt);
                this.owner.playManager.onPlayErrorAndRetry(this.owner.streamId, -500);
                break;
            case 1003:
                removeMessages(1003);
                this.owner.playManager.onPlayErrorCheckStatus(this.owner.streamId, -500);
                break;
            default:
                break;
        }

    }
}
