package com.garviza.video.plugin.ipcvideo;

/**
 * Makes the traffic label visible when run. Here 0 is View.VISIBLE.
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
        fragment.tv_traffic.setVisibility(0);
    }
}
