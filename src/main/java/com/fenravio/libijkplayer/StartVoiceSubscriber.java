/*
 * Receives the result of starting two-way audio and updates the voice state in TalkStateManager on
 * both outcomes. The notifyCaller flag decides whether the shared listener also hears of a
 * START_VOICE success or failure, so a start without notification still changes state. On error it
 * also stops AudioManager playback before recording Voice_Start_Error.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CommandType.START_VOICE;
import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.response.StartAudioResponse;
import com.fenravio.libijkplayer.audio.AudioManager;
import com.fenravio.libijkplayer.listener.ControlListener;
import com.fenravio.libijkplayer.state.manager.TalkStateManager;

import rx.Subscriber;

final class StartVoiceSubscriber extends Subscriber<StartAudioResponse> {
    /**
     * When false, the voice state still changes, and playback is still stopped on failure, but no
     * listener call is made.
     */
    final boolean notifyCaller;

    StartVoiceSubscriber(boolean notifyCaller) {
        this.notifyCaller = notifyCaller;
    }

    @Override
    public void onNext(StartAudioResponse baseCmdResponse) {
        Log.i(logTag, "startVoice success: "
                + " use time= " + (System.currentTimeMillis() - lastCommandTime));
        TalkStateManager.getInstance().setState(TalkStateManager.VoiceState.Voice_Start_Success);
        if (notifyCaller) {
            ControlListener controlListener = listener;
            if (controlListener != null)
                controlListener.onCmdSuccess(START_VOICE, "");
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(logTag, "startVoice onError: "
                + " use time= " + (System.currentTimeMillis() - lastCommandTime)
                + ",e=" + e);
        // Local playback is stopped on every failed start, whether or not the caller is notified.
        AudioManager.getInstance().stopPlayback();
        TalkStateManager.getInstance().setState(TalkStateManager.VoiceState.Voice_Start_Error);
        if (notifyCaller) {
            ControlListener controlListener = listener;
            if (controlListener != null)
                controlListener.onCmdFail(START_VOICE, e);
        }
    }


    @Override
    public void onCompleted() {

    }
}
