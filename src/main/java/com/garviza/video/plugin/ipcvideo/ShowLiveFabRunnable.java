/*
 * Posted task that makes the fragment's return-to-live button visible once it runs on that view's
 * queue.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

class ShowLiveFabRunnable implements Runnable {

    final CommunicateListener listener;

    ShowLiveFabRunnable(CommunicateListener communicatelistener) {
        listener = communicatelistener;
    }

    @Override
    public void run()
    {
        listener.fragment.tv_return_to_live_fab.setVisibility(View.VISIBLE);
    }
}
