package com.garviza.video.plugin.ipcvideo;

import com.garviza.foundation.logger.Log;

import g.d.b_2;

class StatusErrorCallback implements b_2<Throwable> {
    final SpecialVideoFragment1 fragment;

    StatusErrorCallback(SpecialVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override // g.d.b_2
    public void call(Throwable t) {
        // Failures are only logged. The fragment's state is left unchanged.
        Log.e("velravik-push", "get status err");
    }
}
