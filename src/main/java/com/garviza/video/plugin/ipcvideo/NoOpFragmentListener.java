package com.garviza.video.plugin.ipcvideo;

/**
 * BreakDialogCallback for IpcVideoFragment whose onConfirmed does nothing, for dialogs where
 * confirming needs no follow-up.
 */
class NoOpFragmentListener implements IpcVideoFragment.BreakDialogCallback {
    final IpcVideoFragment fragment;

    NoOpFragmentListener(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.garviza.video.plugin.ipcvideo.IpcVideoFragment.BreakDialogCallback
    public void onConfirmed() {
    }
}
