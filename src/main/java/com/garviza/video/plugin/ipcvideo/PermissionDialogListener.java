/*
 * On OK, ends any active video recording and audio talk before running the caller's confirm
 * callback, so the confirmed action starts with both stopped. Any other result just closes the
 * dialog, which is dismissed in every case.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.zendanor.video.dialog.OptionDialog;

class PermissionDialogListener implements OptionDialog.OptionDialogCallback {
    final SpecialVideoFragment1 fragment;
    final SpecialVideoFragment1.ConfirmCallback confirmCallback;

    PermissionDialogListener(SpecialVideoFragment1 specialvideofragment1, SpecialVideoFragment1.ConfirmCallback confirmcallback) {
        fragment = specialvideofragment1;
        confirmCallback = confirmcallback;
    }

    @Override
    public void onDialogClick(OptionDialog dialog, View view, OptionDialog.OptionDialogResult optionDialogResult) {
        if (optionDialogResult == OptionDialog.OptionDialogResult.OK) {
            // Each stop runs only if the talk-record controller reports that part as enabled.
            if (fragment.talkRecordController.getVideoEnabled())
                fragment.playerFragment.stopRecord();
            if (fragment.talkRecordController.getAudioEnabled())
                fragment.playerCallback.stopTalk();
            confirmCallback.onConfirm();
        }
        dialog.dismiss();
    }
}
