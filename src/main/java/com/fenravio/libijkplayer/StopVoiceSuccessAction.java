/*
 * Handles a successful stop-voice command. It logs the elapsed time since
 * CmdUtils.lastCommandTime, sets the voice state to Voice_Stop_Success and then reports STOP_VOICE
 * success with an empty payload to the shared listener. Unlike the error path, it does not call
 * closeConn.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CommandType.STOP_VOICE;
import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.fenravio.libijkplayer.listener.ControlListener;
import com.fenravio.libijkplayer.state.manager.TalkStateManager;

final class StopVoiceSuccessAction implements rx.functions.Action1<BaseCmdResponse> {

    @Override
    public void call(BaseCmdResponse baseCmdResponse) {
        Log.w(logTag, "stopVoice success use time= " + (System.currentTimeMillis() - lastCommandTime));
        TalkStateManager.getInstance().setState(TalkStateManager.VoiceState.Voice_Stop_Success);
        ControlListener controlListener = listener;
        if (controlListener != null) {
            controlListener.onCmdSuccess(STOP_VOICE, "");
        }
    }
}
