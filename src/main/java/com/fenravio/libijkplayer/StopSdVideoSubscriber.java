/*
 * Reports the result of stopping SD-card playback to the shared listener under STOP_SD_VIDEO and
 * logs the time since CmdUtils.lastCommandTime on both paths. Unlike StopSdVideoCallSubscriber, it
 * issues no follow-up command, so playback stays stopped after this reply.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CommandType.STOP_SD_VIDEO;
import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.player.rx.subscriber.BaseSubscriber;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.fenravio.libijkplayer.listener.ControlListener;

final class StopSdVideoSubscriber extends BaseSubscriber<BaseCmdResponse> {

    @Override
    public void onError(Throwable e) {
        Log.e(logTag, "stopPlaySdVideo, onError, e=" + e
                + ",use time: " + (System.currentTimeMillis() - lastCommandTime));
        // Errors go through onCmdFail with the message, and the response through onCmdSuccess.
        ControlListener controlListener = listener;
        if (controlListener != null)
            controlListener.onCmdFail(STOP_SD_VIDEO, e.getMessage());
    }

    @Override
    public void onNext(BaseCmdResponse baseCmdResponse) {
        Log.w(logTag, "stopPlaySdVideo cmd success: "
                + " use time: " + (System.currentTimeMillis() - lastCommandTime));
        ControlListener controlListener = listener;
        if (controlListener != null)
            controlListener.onCmdSuccess(STOP_SD_VIDEO, baseCmdResponse);
    }
}
