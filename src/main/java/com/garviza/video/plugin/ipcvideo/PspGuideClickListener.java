package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.garviza.video.plugin.c314.psp.PspGuideDialog;
import com.garviza.video.plugin.c314.psp.SetPspDialog;

/** Closes the first-time PSP guide; the pane opens from the next PSP tap. */
class PspGuideClickListener implements PspGuideDialog.OnDialogClickListener {
    final IpcVideoFragment fragment;

    PspGuideClickListener(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogClick(PspGuideDialog dialog, View view, SetPspDialog.BUTTON button) {
        dialog.dismiss();
    }
}
