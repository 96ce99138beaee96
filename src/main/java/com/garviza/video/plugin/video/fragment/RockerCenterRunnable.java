package com.garviza.video.plugin.video.fragment;

import com.garviza.foundation.logger.Log;
import com.fenravio.libijkplayer.widget.RockerView;

/**
 * Sends DIRECTION_CENTER through the fragment's PTZ controller, reading the device when it runs,
 * not when it was posted.
 */
class RockerCenterRunnable implements Runnable {
    final RockerStateListener owner;

    RockerCenterRunnable(RockerStateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.ptzController.sendDirection(owner.fragment.device, RockerView.Direction.DIRECTION_CENTER);
        Log.i(VideoControlFragment.TAG, "rockerView onFinish:  postDelayed: DIRECTION_CENTER");
    }
}
