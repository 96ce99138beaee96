package com.garviza.video.plugin.ipcvideo;

/** The live screen's PTZ results for its PtzControlHelper; the pane's PtzPresenter reports them itself. */
class PtzCallback {
    PtzCallback(IpcVideoFragment fragment) {
    }
}
