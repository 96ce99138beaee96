/*
 * Receives the result of starting 4k live video on one channel. On success it reports START_LIVE
 * to the listener with the channel captured at construction. On error it sets the talk state to
 * Play_Error and reports a START_LIVE failure with a numeric code. Completion is only logged.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CommandType.START_LIVE;
import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.response.StartVideoResponse;
import com.fenravio.libijkplayer.listener.ControlListener;
import com.fenravio.libijkplayer.state.manager.TalkStateManager;

import rx.Subscriber;

final class StartVideo4kSubscriber extends Subscriber<StartVideoResponse> {
    /**
     * Used only as the success payload in onNext; the error path ignores it.
     */
    final int channel;

    StartVideo4kSubscriber(int channel) {
        this.channel = channel;
    }

    @Override
    public void onCompleted() {
        Log.w(logTag, "startVideo 4k onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        Log.e(logTag, "startVideo 4k  onError =" + e.getMessage() + ",usetime =" + (System.currentTimeMillis() - lastCommandTime));
        // A BaseCmdResponse error supplies its own code for the log and for the listener; any other
        // error is reported with -1.
        Log.e(logTag, "startVideo 4k  onError code =" + (e instanceof BaseCmdResponse ? ((BaseCmdResponse) e).getCode() : -1));
        // The state moves to Play_Error even when no listener is set, so the failure is recorded
        // whether or not anyone is notified.
        TalkStateManager.getInstance().setState(TalkStateManager.PlayState.Play_Error);
        ControlListener controlListener = listener;
        if (controlListener != null) {
            controlListener.onCmdFail(START_LIVE, e instanceof BaseCmdResponse ? ((BaseCmdResponse) e).getCode() : -1);
        }
    }

    @Override
    public void onNext(StartVideoResponse startVideoResponse) {
        Log.w(logTag, "startVideo 4k  success use time= " + (System.currentTimeMillis() - lastCommandTime));
        ControlListener controlListener = listener;
        if (controlListener != null) {
            controlListener.onCmdSuccess(START_LIVE, channel);
        }
    }
}
