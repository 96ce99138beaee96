package com.garviza.video.plugin.ipcvideo;

/** Controls of the IPC screen beyond the function bar's. */
interface IpcControlCallback {

    void clickCaptureThumb();
}
