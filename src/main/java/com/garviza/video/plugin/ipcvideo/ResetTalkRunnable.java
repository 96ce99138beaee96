package com.garviza.video.plugin.ipcvideo;

import com.velravik.player.talk.TalkState;

/**
 * Runnable that sets the controller view's talk state to STOPPED and clears the player's talking
 * flag, so both views show that talk has ended.
 */
class ResetTalkRunnable implements Runnable {
    final IpcVideoFragment fragment;

    ResetTalkRunnable(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.fragment.function_controller_view.setTalkingState(TalkState.STOPPED);
        this.fragment.video_player.setTalking(false);
    }
}
