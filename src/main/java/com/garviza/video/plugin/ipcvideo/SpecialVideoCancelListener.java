/*
 * Handles the cancel of a call dialog in SpecialVideoActivity. It dismisses the dialog, cancels
 * the current call through CallManager, and then calls ErrorReporter.report().
 */
package com.garviza.video.plugin.ipcvideo;

import android.content.DialogInterface;

import com.zendanor.video.manager.CallManager;
import com.zendanor.video.util.ErrorReporter;

class SpecialVideoCancelListener implements DialogInterface.OnCancelListener {
    final SpecialVideoActivity activity;

    SpecialVideoCancelListener(SpecialVideoActivity specialVideoActivity) {
        this.activity = specialVideoActivity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        CallManager.getInstance().cancelCall();
        ErrorReporter.report();
    }
}
