/*
 * Answers the audio question asked before picture-in-picture starts. OK opens the floating window
 * with sound off, and any other result opens it with sound on. The window is then shown and the
 * dialog closed, whatever the result.
 */
package com.garviza.video.plugin.video.fragment;

import android.view.View;

import com.zendanor.video.dialog.OptionDialog;

class AudioDialogListener implements OptionDialog.OptionDialogCallback {
        final VideoControlFragment fragment;


        AudioDialogListener(VideoControlFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDialogClick(OptionDialog optionDialog, View view, OptionDialog.OptionDialogResult optionDialogResult) {
            if (optionDialogResult == OptionDialog.OptionDialogResult.OK) {
                // The sound flag is set only when a window exists, but showPipWindow still runs
                // when it is null.
                if (fragment.pipWindow != null) {
                    fragment.pipWindow.setOpenAudio(false);
                }
            } else {
                if (fragment.pipWindow != null) {
                    fragment.pipWindow.setOpenAudio(true);
                }
            }
            fragment.showPipWindow();
            optionDialog.dismiss();
        }
    }
