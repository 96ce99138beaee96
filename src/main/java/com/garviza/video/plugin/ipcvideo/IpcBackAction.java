package com.garviza.video.plugin.ipcvideo;

import android.app.Activity;

import com.velravik.sdk.platform.cache.UserCache;
import com.zendanor.video.util.ErrorReporter;

class IpcBackAction implements IpcVideoFragment.BreakDialogCallback {
    final IpcVideoFragment fragment;

    IpcBackAction(IpcVideoFragment ipcVideoFragment) {
        this.fragment = ipcVideoFragment;
    }

    @Override
    public void onConfirmed() {
        // In landscape (2) back only rotates to portrait (1) and stops. The rest runs only from
        // portrait.
        if (this.fragment.orientation == 2) {
            ((Activity) this.fragment.getContext()).setRequestedOrientation(1);
            return;
        }
        // A playing stream is muted and a paused one resumes. A stopped player is left as it is.
        if (this.fragment.video_player.isPlaying()) {
            this.fragment.video_player.setAudioEnabled(false);
        } else if (this.fragment.video_player.isPaused()) {
            this.fragment.video_player.play();
        }
        UserCache.getCache().getUser().setLogin(false);
        ErrorReporter.report();
    }
}
