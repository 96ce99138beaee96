/*
 * Error callback for SpecialVideoFragment1. It logs a fixed status-error line under the
 * velravik-push tag; the throwable itself is not logged.
 */
package com.garviza.video.plugin.ipcvideo;

import com.garviza.foundation.logger.Log;

import rx.functions.Action1;

class StatusErrorCallback implements Action1<Throwable> {
    final SpecialVideoFragment1 fragment;

    StatusErrorCallback(SpecialVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override // rx.functions.Action1
    public void call(Throwable t) {
        Log.e("velravik-push", "get status err");
    }
}
