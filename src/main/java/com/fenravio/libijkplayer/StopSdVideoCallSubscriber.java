/*
 * Sequences a restart of SD-card playback. Once the stop command succeeds, onNext calls
 * CmdUtils.startPlaySdVideo with the device id, session time and channel captured at construction.
 * The successful stop is not itself reported to the listener, and a failed stop is logged with
 * LogUtil.codeOf.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CommandType.STOP_SD_VIDEO;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;
import static com.fenravio.libijkplayer.CmdUtils.startPlaySdVideo;

import com.garviza.foundation.logger.Log;
import com.velravik.player.rx.subscriber.BaseSubscriber;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.utils.LogUtil;
import com.fenravio.libijkplayer.listener.ControlListener;

final class StopSdVideoCallSubscriber extends BaseSubscriber<BaseCmdResponse> {
    /**
     * These three values are unused on error; they are kept only to rebuild the start call.
     */
    final String deviceId;
    final long sessionTime;
    final int channel;

    StopSdVideoCallSubscriber(String deviceId, long sessionTime, int channel) {
        this.deviceId = deviceId;
        this.sessionTime = sessionTime;
        this.channel = channel;
    }


    @Override
    public void onError(Throwable e) {
        Log.e(logTag, "stopPlaySdVideo, onError, e=" + LogUtil.codeOf(e));
        // A failed stop is reported through onCmdFail with the error message, and no restart
        // follows.
        ControlListener controlListener = listener;
        if (controlListener != null)
            controlListener.onCmdFail(STOP_SD_VIDEO, e.getMessage());
    }

    @Override
    public void onNext(BaseCmdResponse baseCmdResponse) {
        Log.d(logTag, "stopPlaySdVideo cmd success: " + baseCmdResponse.toString());
        // The new start is issued only after the device has acknowledged the stop, so it is never
        // sent while the old session's stop is still pending from this subscriber's side.
        startPlaySdVideo(deviceId, sessionTime, channel);
    }
}
