/*
 * Hides the fragment's traffic label with GONE, so the label also gives up its layout space.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

class HideTrafficRunnable implements Runnable {
    final IpcVideoFragment fragment;

    HideTrafficRunnable(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.tv_traffic.setVisibility(View.GONE);
    }
}
