package com.garviza.video.plugin.c314.psp.control;

import com.velravik.sdk.platform.entity.device.Device;

/**
 * What the live screen hands the PTZ pane (PaneContainerView.bindPtz). The pane moves the camera
 * through its own PtzPresenter and takes the device from bindPtz, so nothing is kept here.
 */
public class PtzControlHelper {
    public PtzControlHelper(Object results) {
    }

    public void init(Device device, int channel) {
    }
}
