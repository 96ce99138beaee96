/*
 * Handles the reply to a start-live-video command for one channel. Success reports START_LIVE with
 * that channel. Failure sets the shared play state to Play_Error and reports START_LIVE with the
 * device error code.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.response.StartVideoResponse;
import com.fenravio.libijkplayer.state.manager.TalkStateManager;
import com.fenravio.libijkplayer.state.manager.TalkStateManager.PlayState;

import rx.Subscriber;

final class StartVideoSubscriber extends Subscriber<StartVideoResponse> {

    /**
     * Passed back unchanged in onCmdSuccess so the listener knows which channel started.
     */
    final int channel ;

    StartVideoSubscriber(int channel) {
        this.channel = channel;
    }

    @Override
    public void onCompleted() {
        Log.w(logTag, "startVideo onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        Log.e(logTag, "startVideo onError =" + e.getMessage() + ",usetime =" + (System.currentTimeMillis() - lastCommandTime));
        // Errors that are not BaseCmdResponse have no code and are logged and reported as -1,
        // which keeps them apart from device error codes.
        Log.e(logTag, "startVideo onError code =" + (e instanceof BaseCmdResponse ? ((BaseCmdResponse) e).getCode() : -1));
        TalkStateManager.getInstance().setState(PlayState.Play_Error);
        if (listener != null) {
            listener.onCmdFail(CommandType.START_LIVE, e instanceof BaseCmdResponse ? ((BaseCmdResponse) e).getCode() : -1);
        }
    }

    @Override
    public void onNext(StartVideoResponse startVideoResponse) {
        Log.w(logTag, "startVideo success " + "use time= " + (System.currentTimeMillis() - lastCommandTime));
        if (listener != null) {
            listener.onCmdSuccess(CommandType.START_LIVE, channel);
        }
    }
}
