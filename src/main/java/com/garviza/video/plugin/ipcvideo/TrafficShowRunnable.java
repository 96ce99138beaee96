/*
 * Posted task for IpcVideoFragment that changes only the traffic label's visibility, leaving its
 * text as it is.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

/**
 * Makes the traffic label visible when run.
 */
class TrafficShowRunnable implements Runnable {
    final IpcVideoFragment fragment;

    TrafficShowRunnable(IpcVideoFragment ipcvideofragment)
    {
        fragment = ipcvideofragment;
    }

    @Override
    public void run()
    {
        fragment.tv_traffic.setVisibility(View.VISIBLE);
    }
}
