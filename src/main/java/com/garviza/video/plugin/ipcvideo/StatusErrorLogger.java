package com.garviza.video.plugin.ipcvideo;

import com.garviza.foundation.logger.Log;

import rx.functions.Action1;

/**
 * Only logs. The throwable is dropped and nothing is retried.
 */
class StatusErrorLogger implements Action1<Throwable> {
    final SpecialVideoFragment fragment;

    StatusErrorLogger(SpecialVideoFragment specialVideoFragment) {
        this.fragment = specialVideoFragment;
    }

    @Override
    public void call(Throwable th) {
        Log.e("velravik-push", "get status err");
    }
}
