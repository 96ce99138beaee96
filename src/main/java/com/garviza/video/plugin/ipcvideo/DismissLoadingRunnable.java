/*
 * Runnable that closes the shared LoadingDialog instance. It skips the close when no instance
 * exists or when the owning activity has already been destroyed.
 */
package com.garviza.video.plugin.ipcvideo;

import com.zendanor.video.dialog.LoadingDialog;

class DismissLoadingRunnable implements Runnable {
    final SpecialVideoActivity activity;

    DismissLoadingRunnable(SpecialVideoActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        LoadingDialog dialog = LoadingDialog.getInstance();
        if (dialog != null && !this.activity.isDestroyed()) {
            dialog.dismiss();
        }
    }
}
