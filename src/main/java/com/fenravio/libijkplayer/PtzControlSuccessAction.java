package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.PlayerCommandHelper.lastCommandTime;
import static com.fenravio.libijkplayer.PlayerCommandHelper.listener;
import static com.fenravio.libijkplayer.PlayerCommandHelper.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Reports XY direction success with an empty payload; the response body is not read.
 */
final class PtzControlSuccessAction implements g.d.b_2<BaseCmdResponse> {

    @Override
    public void call(BaseCmdResponse baseCmdResponse) {
        Log.w(logTag, "ptzControl success use time: " + (System.currentTimeMillis() - lastCommandTime));
        if (listener != null) {
            listener.onCommandSuccess(CommandType.CHANGE_DEVICE_DIRECTION_XY, "");
        }
    }
}
