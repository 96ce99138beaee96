package com.fenravio.libijkplayer.manager.status;

import com.fenravio.libijkplayer.constant.PlayType;
import com.fenravio.libijkplayer.state.manager.TalkStateManager;

/** Receives the state changes that TalkStateManager and the player report. */
public interface PlayStatusListener {
    void onVideoStatusChange(TalkStateManager.PlayState playState);

    void onVoiceStatusChange(TalkStateManager.VoiceState voiceState, TalkStateManager.TalkState talkState);

    void onTalkStateChanged(boolean talking);

    void onPlayTypeChange(PlayType playType);
}
