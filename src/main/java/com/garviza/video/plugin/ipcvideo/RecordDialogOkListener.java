/*
 * Handles the answer from an option dialog for SpecialVideoFragment. An OK result resets the play
 * state and, if a recording is still running, calls clickRecord. Any result dismisses the dialog.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.zendanor.video.dialog.OptionDialog;

class RecordDialogOkListener implements OptionDialog.OptionDialogCallback {
    final SpecialVideoFragment fragment;

    RecordDialogOkListener(SpecialVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.zendanor.video.dialog.OptionDialog.OptionDialogCallback
    public void onDialogClick(OptionDialog dialog, View confirmBtn, OptionDialog.OptionDialogResult result) {
        if (result == OptionDialog.OptionDialogResult.OK) {
            this.fragment.resetPlayState();
            // The check runs after resetPlayState, so clickRecord is called only if recording is
            // still on after the reset.
            if (this.fragment.isRecording()) {
                this.fragment.clickRecord();
            }
        }
        dialog.dismiss();
    }
}
