/*
 * Success handler for a ptzControl command: it logs the time since lastCommandTime and reports
 * CHANGE_DEVICE_DIRECTION_XY with an empty-string payload, if a listener is set. Errors are not
 * handled here.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.listener;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.BaseCmdResponse;

final class PtzControlSuccessAction implements rx.functions.Action1<BaseCmdResponse> {

    @Override
    public void call(BaseCmdResponse baseCmdResponse) {
        Log.w(logTag, "ptzControl success use time: " + (System.currentTimeMillis() - lastCommandTime));
        if (listener != null) {
            listener.onCmdSuccess(CommandType.CHANGE_DEVICE_DIRECTION_XY, "");
        }
    }
}
