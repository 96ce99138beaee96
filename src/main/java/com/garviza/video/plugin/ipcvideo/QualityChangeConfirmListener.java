/*
 * Confirm listener for a quality change that carries the requested quality and restarts live
 * playback with it once the user answers OK.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.zendanor.video.dialog.OptionDialog;

/** Changing the 4K channel while recording: OK ends the recording and restarts live at the quality. */
class QualityChangeConfirmListener implements OptionDialog.OptionDialogCallback {
    final IpcVideoFragment fragment;
    final int quality;

    QualityChangeConfirmListener(IpcVideoFragment fragment, int quality) {
        this.fragment = fragment;
        this.quality = quality;
    }

    @Override
    public void onDialogClick(OptionDialog dialog, View view, OptionDialog.OptionDialogResult result) {
        // The dialog closes on any result, so a cancel only closes it.
        dialog.dismiss();
        if (result == OptionDialog.OptionDialogResult.OK) {
            // Any running recording is ended by toggling it before live restarts at the new
            // quality.
            if (fragment.video_player.isRecording()) {
                fragment.video_player.toggleRecord();
            }
            // The buttons stay disabled until a later play-state change enables them again.
            fragment.function_controller_view.setBtnEnable(false);
            // The device, play params and channel stay the same as before, and only the quality
            // changes.
            fragment.video_player.startLive(fragment.deviceId, fragment.playParams, fragment.playbackChannel, quality);
        }
    }
}
