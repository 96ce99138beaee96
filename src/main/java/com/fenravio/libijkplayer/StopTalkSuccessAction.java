package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.PlayerCommandHelper.lastCommandTime;
import static com.fenravio.libijkplayer.PlayerCommandHelper.listener;
import static com.fenravio.libijkplayer.PlayerCommandHelper.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.fenravio.libijkplayer.audio.AudioManager;
import com.fenravio.libijkplayer.state.manager.TalkStateManager;
import com.fenravio.libijkplayer.state.manager.TalkStateManager.TalkState;

/**
 * On a stop reply, recording stops first, then the talk flag is cleared, then the listener is told
 * STOP_TALK succeeded.
 */
final class StopTalkSuccessAction implements g.d.b_2<BaseCmdResponse> {
    @Override
    public void call(BaseCmdResponse baseCmdResponse) {
        Log.w(logTag, "stopTalk success " + "  use time= " + (System.currentTimeMillis() - lastCommandTime));
        AudioManager.getInstance().stopRecord();
        TalkStateManager.getInstance().setTalking(false);
        TalkStateManager.getInstance().setTalkState(TalkState.Talk_Stop_Success);
        if (listener != null) {
            listener.onCommandSuccess(CommandType.STOP_TALK, "");
        }
    }
}
