/*
 * Handles the option dialog opened from the control fragment: only OK starts recording, while
 * every button, OK included, dismisses the dialog afterwards.
 */
package com.garviza.video.plugin.video.fragment;

import android.view.View;

import com.zendanor.video.dialog.OptionDialog;

class ControlDialogClickListener implements OptionDialog.OptionDialogCallback {
    final VideoControlFragment fragment;

    ControlDialogClickListener(VideoControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogClick(OptionDialog dialog, View v, OptionDialog.OptionDialogResult which) {
        if (which == OptionDialog.OptionDialogResult.OK) {
            fragment.startRecording();
        }

        dialog.dismiss();
    }
}
