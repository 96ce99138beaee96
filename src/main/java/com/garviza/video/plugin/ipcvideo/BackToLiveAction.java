/*
 * After a confirmed break dialog, runs the fragment's backToLive and nothing else.
 */
package com.garviza.video.plugin.ipcvideo;

class BackToLiveAction implements IpcVideoFragment.BreakDialogCallback {
    final IpcVideoFragment fragment;

    BackToLiveAction(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmed() {
        fragment.backToLive();
    }
}
