/*
 * Closes the dialog on any answer. Only OK stops an active recording and talk, and then runs the
 * stored callback.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.zendanor.video.dialog.OptionDialog;

/** Breaking a talk or recording: OK ends it, then runs the action that was asked for. */
class BreakDialogClickListener implements OptionDialog.OptionDialogCallback {
    final IpcVideoFragment fragment;
    final IpcVideoFragment.BreakDialogCallback callback;

    BreakDialogClickListener(IpcVideoFragment fragment, IpcVideoFragment.BreakDialogCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onDialogClick(OptionDialog dialog, View view, OptionDialog.OptionDialogResult result) {
        dialog.dismiss();
        if (result == OptionDialog.OptionDialogResult.OK) {
            // Guarded so that toggleRecord is called only while a recording is running.
            if (fragment.video_player.isRecording()) {
                fragment.video_player.toggleRecord();
            }
            if (fragment.video_player.isTalking()) {
                fragment.video_player.setTalking(false);
            }
            // The callback runs after recording and talk have stopped, so the follow-up action
            // starts with both ended.
            callback.onConfirmed();
        }
    }
}
