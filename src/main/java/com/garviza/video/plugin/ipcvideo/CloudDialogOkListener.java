/*
 * Handles the answer from an option dialog: an OK result opens SpecialVideoFourActivity for the
 * fragment's device id, and the dialog is dismissed whatever the result.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.zendanor.video.dialog.OptionDialog;

class CloudDialogOkListener implements OptionDialog.OptionDialogCallback {
    final SpecialVideoFragment1 fragment;

    CloudDialogOkListener(SpecialVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override // com.zendanor.video.dialog.OptionDialog.OptionDialogCallback
    public void onDialogClick(OptionDialog dialog, View confirmBtn, OptionDialog.OptionDialogResult result) {
        if (result == OptionDialog.OptionDialogResult.OK) {
            SpecialVideoFourActivity.start(this.fragment.deviceId);
        }
        // This runs for every result, so a cancel also closes the dialog.
        dialog.dismiss();
    }
}
