package com.garviza.video.plugin.ipcvideo;

import android.content.DialogInterface;

/**
 * When a dialog closes, it dismisses the fragment's loadingDialog and clears the reference.
 * loadingDialog must still be non-null at that moment.
 */
class SpecialDismissListener implements DialogInterface.OnDismissListener {
    final IpcVideoFragment fragment;

    SpecialDismissListener(IpcVideoFragment specialVideoFragment2) {
        this.fragment = specialVideoFragment2;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.fragment.loadingDialog.dismiss();
        this.fragment.loadingDialog = null;
    }
}
