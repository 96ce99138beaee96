/*
 * Break-dialog callback that calls openHouseGuard() on IpcVideoFragment once the user confirms.
 */
package com.garviza.video.plugin.ipcvideo;

class IpcDisplayAction implements IpcVideoFragment.BreakDialogCallback {
    final IpcVideoFragment fragment;

    IpcDisplayAction(IpcVideoFragment ipcVideoFragment) {
        this.fragment = ipcVideoFragment;
    }

    @Override
    public void onConfirmed() {
        this.fragment.openHouseGuard();
    }
}
