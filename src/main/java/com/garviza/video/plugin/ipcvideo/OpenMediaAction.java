/*
 * Keeps a media path and, once the BreakDialogCallback is confirmed, asks the fragment to open
 * that path.
 */
package com.garviza.video.plugin.ipcvideo;

class OpenMediaAction implements IpcVideoFragment.BreakDialogCallback {
    final IpcVideoFragment fragment;
    final String path;

    OpenMediaAction(IpcVideoFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void onConfirmed() {
        fragment.openMedia(path);
    }
}
