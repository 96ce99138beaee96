package com.garviza.video.plugin.ipcvideo;

import com.velravik.player.talk.TalkState;

/**
 * Runnable that marks talk as stopped in two places: the controller view gets TalkState.STOPPED,
 * and the video player's talking flag is set to false.
 */
class StopTalkRunnable implements Runnable {
    final IpcVideoFragment fragment;

    StopTalkRunnable(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.fragment.function_controller_view.setTalkingState(TalkState.STOPPED);
        this.fragment.video_player.setTalking(false);
    }
}
