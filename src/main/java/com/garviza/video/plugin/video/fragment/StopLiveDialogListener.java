/*
 * Stops the live stream when the user confirms. It also stops the video controller if that is
 * still running. The dialog closes whatever the answer.
 */
package com.garviza.video.plugin.video.fragment;

import android.view.View;

import com.zendanor.video.dialog.OptionDialog;

class StopLiveDialogListener implements OptionDialog.OptionDialogCallback {
        final VideoControlFragment fragment;

        StopLiveDialogListener(VideoControlFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDialogClick(OptionDialog optionDialog, View view,
                                               OptionDialog.OptionDialogResult result) {
            if (result == OptionDialog.OptionDialogResult.OK) {
                fragment.stopLive();
                // Checking isRunning first means stop is called only on a controller that is
                // running.
                if (fragment.videoController.isRunning()) {
                    fragment.videoController.stop();
                }
            }
            optionDialog.dismiss();
        }
    }
