/*
 * Runs when the back action of IpcVideoFragment is confirmed. In landscape it only rotates the
 * screen back; in portrait it adjusts the player, marks the cached user as logged out and calls
 * ErrorReporter.report().
 */
package com.garviza.video.plugin.ipcvideo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.velravik.sdk.platform.cache.UserCache;
import com.zendanor.video.util.ErrorReporter;

class IpcBackAction implements IpcVideoFragment.BreakDialogCallback {
    final IpcVideoFragment fragment;

    IpcBackAction(IpcVideoFragment ipcVideoFragment) {
        this.fragment = ipcVideoFragment;
    }

    @Override
    public void onConfirmed() {
        // In landscape back only rotates to portrait and stops. The rest runs only from
        // portrait.
        if (this.fragment.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) this.fragment.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // A playing stream is muted instead of stopped and a paused one is resumed. In any other
        // player state nothing changes before the logout steps.
        if (this.fragment.video_player.isPlaying()) {
            this.fragment.video_player.setAudioEnabled(false);
        } else if (this.fragment.video_player.isPaused()) {
            this.fragment.video_player.play();
        }
        UserCache.getCache().getUser().setLogin(false);
        ErrorReporter.report();
    }
}
