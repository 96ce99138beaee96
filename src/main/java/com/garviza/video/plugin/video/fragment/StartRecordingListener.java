/*
 * Starts a recording through the fragment when the confirmation dialog returns OK; any other
 * answer does nothing. The dialog is dismissed in both cases.
 */
package com.garviza.video.plugin.video.fragment;

import android.view.View;

import com.zendanor.video.dialog.OptionDialog;

class StartRecordingListener implements OptionDialog.OptionDialogCallback {
        final VideoControlFragment fragment;

        StartRecordingListener(VideoControlFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDialogClick(OptionDialog optionDialog, View view, OptionDialog.OptionDialogResult result) {
            if (result == OptionDialog.OptionDialogResult.OK) {
                fragment.startRecording();
            }
            optionDialog.dismiss();
        }

    }
