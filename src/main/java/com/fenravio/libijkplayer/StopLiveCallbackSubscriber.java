/*
 * Receives the result of stopping live video and forwards it to the shared listener under
 * STOP_LIVE: an empty payload on success and the Throwable on failure. Both paths log at warning
 * level the time since CmdUtils.lastCommandTime, and completion is logged. The talk state is left
 * unchanged.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CommandType.STOP_LIVE;
import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.fenravio.libijkplayer.listener.ControlListener;

import rx.Subscriber;

final class StopLiveCallbackSubscriber extends Subscriber<BaseCmdResponse> {

    @Override
    public void onCompleted() {
        Log.w(logTag, "stopVideo onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        // The error itself is not logged here; only the listener, if one is set, receives it.
        Log.w(logTag, "stopVideo onError use time= " + (System.currentTimeMillis() - lastCommandTime));
        ControlListener controlListener = listener;
        if (controlListener != null) {
            controlListener.onCmdFail(STOP_LIVE, e);
        }
    }

    @Override
    public void onNext(BaseCmdResponse baseCmdResponse) {
        Log.w(logTag, "stopVideo success use time= " + (System.currentTimeMillis() - lastCommandTime));
        ControlListener controlListener = listener;
        if (controlListener != null) {
            controlListener.onCmdSuccess(STOP_LIVE, "");
        }
    }
}
