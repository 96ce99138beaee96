/*
 * Runs the multi-screen action: when the dialog behind BreakDialogCallback is confirmed,
 * onConfirmed calls the fragment's clickMultiScreen.
 */
package com.garviza.video.plugin.ipcvideo;

import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

class MultiScreenAction implements IpcVideoFragment.BreakDialogCallback {
    final IpcVideoFragment fragment;
    final List<Device> devices;

    MultiScreenAction(IpcVideoFragment fragment, List<Device> devices) {
        this.fragment = fragment;
        this.devices = devices;
    }

    @Override
    public void onConfirmed() {
        fragment.clickMultiScreen();
    }
}
