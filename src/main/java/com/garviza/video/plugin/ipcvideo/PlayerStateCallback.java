/*
 * Keeps the IPC fragment's controls in step with the play state changes that VideoPlayer reports.
 */
package com.garviza.video.plugin.ipcvideo;

import android.content.res.Configuration;
import android.view.View;

import com.fenravio.libijkplayer.constant.PlayType;
import com.fenravio.libijkplayer.widget.VideoPlayer;

/** Play state of the IPC player: controls follow live playing; playback shows the back-to-live button. */
class PlayerStateCallback implements VideoPlayer.PlayerCallback {
    final IpcVideoFragment fragment;

    PlayerStateCallback(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayStateChanged(int state, PlayType playType) {
        fragment.lastPlayState = state;
        boolean live = playType == PlayType.LIVE_PLAY;
        // The function buttons are enabled only for state 0, and any other state disables them.
        fragment.function_controller_view.setBtnEnable(state == 0);
        // The back-to-live button shows only for a play type that is neither live nor NONE, and
        // only outside landscape. For example, playback in landscape hides it.
        fragment.tv_return_to_live_fab.setVisibility(!live && playType != PlayType.NONE && fragment.orientation != Configuration.ORIENTATION_LANDSCAPE
                ? View.VISIBLE : View.GONE);
    }
}
