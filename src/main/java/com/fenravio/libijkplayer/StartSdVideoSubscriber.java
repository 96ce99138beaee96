/*
 * Handles the reply to the command that starts SD-card video playback. Success hands the whole
 * BaseCmdResponse to the listener under START_SD_VIDEO, while failure logs the Throwable's
 * toString and reports only its message. Both paths log the time since CmdUtils.lastCommandTime
 * and skip the listener when none is set.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CommandType.START_SD_VIDEO;
import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.player.rx.subscriber.BaseSubscriber;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.fenravio.libijkplayer.listener.ControlListener;

final class StartSdVideoSubscriber extends BaseSubscriber<BaseCmdResponse> {

    @Override
    public void onError(Throwable throwable) {
        Log.e(logTag, "startPlaySdVideo cmd onError: "
                + throwable.toString()
                + ",use time: " + (System.currentTimeMillis() - lastCommandTime));
        ControlListener controlListener = listener;
        if (controlListener != null)
            controlListener.onCmdFail(START_SD_VIDEO, throwable.getMessage());
    }

    @Override
    public void onNext(BaseCmdResponse baseCmdResponse) {
        Log.w(logTag, "startPlaySdVideo success: "
                + " use time: " + (System.currentTimeMillis() - lastCommandTime));
        ControlListener controlListener = listener;
        if (controlListener != null)
            controlListener.onCmdSuccess(START_SD_VIDEO, baseCmdResponse);
    }
}
