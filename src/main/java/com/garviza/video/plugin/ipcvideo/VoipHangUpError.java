/*
 * Error handler for hang-up in VoipCallActivity. It saves a log entry with the error code and,
 * when smart home is enabled, sends a plugin event with result 1 and the call duration.
 */
package com.garviza.video.plugin.ipcvideo;

import app.VelravikApplication;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.utils.LogUtil;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;

import g.d.b_2;

class VoipHangUpError implements b_2<Throwable> {
    final VoipCallActivity activity;

    VoipHangUpError(VoipCallActivity voipCallActivity) {
        this.activity = voipCallActivity;
    }

    @Override
    public void call(Throwable th) {
        Log.save(VoipCallActivity.TAG, "onClickHangUp, throwable=" + LogUtil.codeOf(th));
        if (VelravikApplication.isSmartHomeEnabled()) {
            // The duration is now minus callStartTime in milliseconds. VoipReportSuccess sends the
            // same event id with result 0.
            SmarthomeManager2.getInstance(VelravikApplication.getAppInstance().getContext()).pluginEvent(VelravikApplication.getAppInstance().getUserId(), "1006", 1, System.currentTimeMillis() - this.activity.callStartTime, "-50004 ");
        }
    }
}
