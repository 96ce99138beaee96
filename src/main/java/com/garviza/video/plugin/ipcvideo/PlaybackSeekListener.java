/*
 * Deferred form of onShowLoading's playback step, run after the break dialog is confirmed. A
 * negative time shows the player's loading state; zero or more seeks the cloud fragment to that
 * time.
 */
package com.garviza.video.plugin.ipcvideo;

class PlaybackSeekListener implements IpcVideoFragment.BreakDialogCallback {
    final CommunicateListener outer;
    final long time;

    PlaybackSeekListener(CommunicateListener communicatelistener, long playbackTime) {
        outer = communicatelistener;
        time = playbackTime;
    }

    @Override
    public void onConfirmed() {
        if (time < 0L) {
            outer.fragment.video_player.showLoading();
        } else {
            outer.fragment.cloudFragment.seekTo(time);
        }
    }
}
