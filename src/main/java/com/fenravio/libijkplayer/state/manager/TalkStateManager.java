package com.fenravio.libijkplayer.state.manager;

import com.fenravio.libijkplayer.manager.status.PlayStatusListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the live, listen and talk states and tells the registered listeners of each change. */
public class TalkStateManager {
    public enum PlayState { Loading, Playing, Play_Error, Play_Disconnect, Stopped }

    public enum VoiceState { Voice_Start_Success, Voice_Start_Error, Voice_Stop_Success, Voice_Stop_Fail }

    public enum TalkState {
        Talk_Start_Success, Talk_Start_Fail, Talk_Running_In_OtherDevice, Talk_Stop_Success, Talk_Stop_Fail
    }

    private static final TalkStateManager INSTANCE = new TalkStateManager();
    private final List<PlayStatusListener> listeners = new CopyOnWriteArrayList<>();
    private volatile VoiceState voiceState;
    private volatile TalkState talkState;

    public static TalkStateManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(PlayStatusListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void unregisterListener(PlayStatusListener l) {
        listeners.remove(l);
    }

    public void setState(PlayState state) {
        for (PlayStatusListener l : listeners) l.onVideoStatusChange(state);
    }

    public void setState(VoiceState state) {
        voiceState = state;
        for (PlayStatusListener l : listeners) l.onVoiceStatusChange(state, talkState);
    }

    public void setTalkState(TalkState state) {
        talkState = state;
        for (PlayStatusListener l : listeners) l.onVoiceStatusChange(voiceState, state);
    }

    public void setTalking(boolean talking) {
        for (PlayStatusListener l : listeners) l.onTalkStateChanged(talking);
    }
}
