package com.garviza.video.plugin.ipcvideo;

import com.garviza.foundation.logger.Log;

import g.d.b_2;

/**
 * Error callback registered by SpecialVideoFragment2. It logs a fixed status-error line under the
 * velravik-push tag, leaves out the throwable's details, and changes no state.
 */
class GuardStatusErrorCallback implements b_2<Throwable> {
    final SpecialVideoFragment2 fragment;

    GuardStatusErrorCallback(SpecialVideoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override // g.d.b_2
    public void call(Throwable t) {
        Log.e("velravik-push", "get status err");
    }
}
