/*
 * Whatever button is pressed, stores 1 under "capture_record_tips" in the app preferences and
 * closes the dialog.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.zendanor.video.dialog.OptionDialog;
import com.zendanor.video.prefs.PrefManager;

/** The capture tips were read: "capture_record_tips" = 1 opens record and screenshot. */
class CaptureTipsClickListener implements OptionDialog.OptionDialogCallback {
    final IpcVideoFragment fragment;

    CaptureTipsClickListener(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogClick(OptionDialog dialog, View view, OptionDialog.OptionDialogResult result) {
        // The preferences are reached through the clicked view's context, so no fragment context
        // is needed.
        PrefManager.getInstance(view.getContext()).putInt("capture_record_tips", 1);
        dialog.dismiss();
    }
}
