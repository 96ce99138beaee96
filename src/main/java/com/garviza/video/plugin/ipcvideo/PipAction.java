/*
 * Confirmation callback that opens the fragment's floating window once the user has confirmed.
 */
package com.garviza.video.plugin.ipcvideo;

class PipAction implements IpcVideoFragment.BreakDialogCallback {
    final IpcVideoFragment fragment;

    PipAction(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmed() {
        fragment.showFloatWindow();
    }
}
