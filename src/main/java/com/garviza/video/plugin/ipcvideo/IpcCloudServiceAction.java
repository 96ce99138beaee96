/*
 * Break-dialog callback that calls openCloudOrder() on IpcVideoFragment once the user confirms.
 */
package com.garviza.video.plugin.ipcvideo;

class IpcCloudServiceAction implements IpcVideoFragment.BreakDialogCallback {
    final IpcVideoFragment fragment;

    IpcCloudServiceAction(IpcVideoFragment ipcVideoFragment) {
        this.fragment = ipcVideoFragment;
    }

    @Override
    public void onConfirmed() {
        this.fragment.openCloudOrder();
    }
}
