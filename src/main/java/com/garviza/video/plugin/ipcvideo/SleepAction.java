/*
 * Confirmation callback that calls the fragment's clickDormancy once the user has confirmed.
 */
package com.garviza.video.plugin.ipcvideo;

class SleepAction implements IpcVideoFragment.BreakDialogCallback {
    final IpcVideoFragment fragment;

    SleepAction(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmed() {
        fragment.clickDormancy();
    }
}
