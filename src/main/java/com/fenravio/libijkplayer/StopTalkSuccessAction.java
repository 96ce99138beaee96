/*
 * Success handler for a stop-talkback command: it stops audio recording, clears the talking flag,
 * sets Talk_Stop_Success and reports STOP_TALK with an empty payload. Unlike the error path, it
 * leaves the device connection open.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.fenravio.libijkplayer.audio.AudioManager;
import com.fenravio.libijkplayer.state.manager.TalkStateManager;
import com.fenravio.libijkplayer.state.manager.TalkStateManager.TalkState;

final class StopTalkSuccessAction implements rx.functions.Action1<BaseCmdResponse> {
    @Override
    public void call(BaseCmdResponse baseCmdResponse) {
        Log.w(logTag, "stopTalk success " + "  use time= " + (System.currentTimeMillis() - lastCommandTime));
        // Capture started by StartTalkSubscriber is stopped before the talking flag is cleared.
        AudioManager.getInstance().stopRecording();
        TalkStateManager.getInstance().setTalking(false);
        TalkStateManager.getInstance().setTalkState(TalkState.Talk_Stop_Success);
        if (listener != null) {
            listener.onCmdSuccess(CommandType.STOP_TALK, "");
        }
    }
}
