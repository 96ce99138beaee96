/*
 * Error handler for the device CVR info request. It logs the throwable's code under the
 * SpecialVideoActivity tag and changes no state.
 */
package com.garviza.video.plugin.ipcvideo;

import com.velravik.sdk.utils.LogUtil;

import rx.functions.Action1;

class CvrErrorCallback implements Action1<Throwable> {
    final SpecialVideoActivity activity;

    CvrErrorCallback(SpecialVideoActivity activity) {
        this.activity = activity;
    }

    @Override // rx.functions.Action1
    public void call(Throwable throwable) {
        LogUtil.s("SpecialVideoActivity", "getDeviceCVRInfo, throwable=" + LogUtil.codeOf(throwable));
    }
}
