/*
 * Handles a failed stop-voice command. It logs the error, closes the device connection through
 * SdkManager for the CmdDeviceInfo given at construction, sets the voice state to Voice_Stop_Fail
 * and reports a STOP_VOICE failure with the Throwable.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CommandType.STOP_VOICE;
import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.fenravio.libijkplayer.listener.ControlListener;
import com.fenravio.libijkplayer.state.manager.TalkStateManager;

final class StopVoiceErrorAction implements rx.functions.Action1<Throwable> {
    final CmdDeviceInfo deviceInfo;

    StopVoiceErrorAction(CmdDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void call(Throwable throwable) {
        Log.w(logTag, "stopVoice fail use time= " + (System.currentTimeMillis() - lastCommandTime)
                + ",e=" + throwable);
        // The connection is closed on every failure, even when no listener is set. The listener is
        // told only after the state has moved to Voice_Stop_Fail.
        SdkManager.get().command().closeConn(deviceInfo);
        TalkStateManager.getInstance().setState(TalkStateManager.VoiceState.Voice_Stop_Fail);
        ControlListener controlListener = listener;
        if (controlListener != null) {
            controlListener.onCmdFail(STOP_VOICE, throwable);
        }
    }
}
