/*
 * Runnable that hides both cloud_not_open_stub and cloud_expired_ll, so the clearing can be posted
 * instead of run in place.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

class WatchAgainRunnable implements Runnable {
    final IpcVideoFragment fragment;

    WatchAgainRunnable(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.cloud_not_open_stub.setVisibility(View.GONE);
        fragment.cloud_expired_ll.setVisibility(View.GONE);
    }
}
