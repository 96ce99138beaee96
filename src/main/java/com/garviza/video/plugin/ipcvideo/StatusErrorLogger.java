package com.garviza.video.plugin.ipcvideo;

import com.garviza.foundation.logger.Log;

import g.d.b_2;

/**
 * Error handler for the status request of SpecialVideoFragment. It logs one fixed message and
 * drops the Throwable, so the cause is not recorded.
 */
class StatusErrorLogger implements b_2<Throwable> {
    final SpecialVideoFragment fragment;

    StatusErrorLogger(SpecialVideoFragment specialVideoFragment) {
        this.fragment = specialVideoFragment;
    }

    @Override
    public void call(Throwable th) {
        Log.e("velravik-push", "get status err");
    }
}
