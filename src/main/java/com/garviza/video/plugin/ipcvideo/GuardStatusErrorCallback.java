package com.garviza.video.plugin.ipcvideo;

import com.garviza.foundation.logger.Log;

import rx.functions.Action1;

class GuardStatusErrorCallback implements Action1<Throwable> {
    final SpecialVideoFragment2 fragment;

    GuardStatusErrorCallback(SpecialVideoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override // rx.functions.Action1
    public void call(Throwable t) {
        Log.e("velravik-push", "get status err");
    }
}
