/*
 * Success handler for a VoIP report command. When smart home is enabled, it sends a plugin event
 * with result 0 and the time since callStartTime in milliseconds.
 */
package com.garviza.video.plugin.ipcvideo;

import app.VelravikApplication;

import com.velravik.sdk.device.service.BaseCmdResponse;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;

import g.d.b_2;

class VoipReportSuccess implements b_2<BaseCmdResponse> {
    final VoipCallActivity activity;

    VoipReportSuccess(VoipCallActivity voipCallActivity) {
        this.activity = voipCallActivity;
    }

    @Override
    public void call(BaseCmdResponse baseCmdResponse) {
        if (VelravikApplication.isSmartHomeEnabled()) {
            // This matches the event sent by VoipHangUpError, which uses result 1 and its own
            // error text instead of "0".
            SmarthomeManager2.getInstance(VelravikApplication.getAppInstance().getContext()).pluginEvent(VelravikApplication.getAppInstance().getUserId(), "1006", 0, System.currentTimeMillis() - this.activity.callStartTime, "0");
        }
    }
}
