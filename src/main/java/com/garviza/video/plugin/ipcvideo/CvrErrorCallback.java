package com.garviza.video.plugin.ipcvideo;

import com.velravik.sdk.utils.LogUtil;

import g.d.b_2;

class CvrErrorCallback implements b_2<Throwable> {
    final SpecialVideoActivity activity;

    CvrErrorCallback(SpecialVideoActivity activity) {
        this.activity = activity;
    }

    @Override // g.d.b_2
    public void call(Throwable throwable) {
        // Only the error code is logged. The screen keeps whatever it showed before.
        LogUtil.s("SpecialVideoActivity", "getDeviceCVRInfo, throwable=" + LogUtil.codeOf(throwable));
    }
}
