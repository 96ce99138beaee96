/*
 * Handles the device's reply to a start-talkback command. On success it starts microphone capture
 * for the device, then marks TalkStateManager as talking with Talk_Start_Success and notifies the
 * listener. On failure it clears the talking flag, records the failure state and reports
 * START_TALK with a code.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import android.media.AudioFormat;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.response.StartTalkBackResponse;
import com.velravik.sdk.platform.entity.device.Device;
import com.fenravio.libijkplayer.audio.AudioManager;
import com.fenravio.libijkplayer.state.manager.TalkStateManager;
import com.fenravio.libijkplayer.state.manager.TalkStateManager.TalkState;

import rx.Subscriber;

final  class StartTalkSubscriber extends Subscriber<StartTalkBackResponse> {
    final Device device ;

    StartTalkSubscriber(Device device) {
        this.device = device ;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Log.e(logTag, "startTalkBack onError: " + "use time= " + (System.currentTimeMillis() - lastCommandTime) + ",e=" + e);
        TalkStateManager.getInstance().setTalking(false);
        // Only BaseCmdResponse errors carry a device code. Code 20181 ends here and the listener
        // gets that code; every other error, coded or not, is reported as 0.
        if (e instanceof BaseCmdResponse) {
            int code = ((BaseCmdResponse) e).getCode();

            // talkback already running on another device
            if (code == 20181) {
                TalkStateManager.getInstance().setTalkState(TalkState.Talk_Running_In_OtherDevice);
                if (listener != null) {
                    listener.onCmdFail(CommandType.START_TALK, code);
                }
                return;
            }
        }
        // Talk_Start_Fail is set only when a listener exists; with no listener the talk state
        // keeps its previous value.
        if (listener != null) {
            TalkStateManager.getInstance().setTalkState(TalkState.Talk_Start_Fail);
            listener.onCmdFail(CommandType.START_TALK, 0);
        }
    }
    public void onNext(StartTalkBackResponse startTalkBackResponse) {
        // Capture starts before the state and listener updates, at 16000 Hz, mono, 16-bit PCM.
        AudioManager.getInstance().startRecording(device, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        Log.w(logTag, "startTalk " + "use time= " + (System.currentTimeMillis() - lastCommandTime));

        TalkStateManager.getInstance().setTalkState(TalkState.Talk_Start_Success);
        TalkStateManager.getInstance().setTalking(true);
        if (listener != null) {
            listener.onCmdSuccess(CommandType.START_TALK, "");
        }
    }
}
