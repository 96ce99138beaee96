/*
 * Error handler for a stop-talkback command that still tears down locally. It clears the talking
 * flag, stops audio recording, closes the connection described by info, sets Talk_Stop_Fail and
 * reports STOP_TALK failure with the throwable.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.fenravio.libijkplayer.audio.AudioManager;
import com.fenravio.libijkplayer.state.manager.TalkStateManager;
import com.fenravio.libijkplayer.state.manager.TalkStateManager.TalkState;

final class StopTalkErrorAction implements rx.functions.Action1<Throwable> {
     final CmdDeviceInfo info ;

    StopTalkErrorAction( CmdDeviceInfo info) {
        this.info = info;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e(logTag, "stopTalk" + " use time= " + (System.currentTimeMillis() - lastCommandTime) + ",e=" + throwable);
        TalkStateManager.getInstance().setTalking(false);
        AudioManager.getInstance().stopRecording();
        // The connection is closed only on this failure path; StopTalkSuccessAction does not call
        // closeConn.
        SdkManager.get().command().closeConn(info);
        TalkStateManager.getInstance().setTalkState(TalkState.Talk_Stop_Fail);
        if (listener != null) {

            listener.onCmdFail(CommandType.STOP_TALK, throwable);
        }
    }


}
