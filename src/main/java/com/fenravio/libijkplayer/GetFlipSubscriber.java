package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.PlayerCommandHelper.lastCommandTime;
import static com.fenravio.libijkplayer.PlayerCommandHelper.listener;
import static com.fenravio.libijkplayer.PlayerCommandHelper.logTag;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.service.response.GetFlipResponse;
import com.fenravio.libijkplayer.PlayerCommandHelper.CmdResponseSubscriber;

/**
 * Passes the device's flip type to the listener as the GET_FILP success result. Only onNext is
 * overridden here.
 */
final class GetFlipSubscriber extends CmdResponseSubscriber<GetFlipResponse> {
    @Override
    public void onNext(GetFlipResponse getFlipResponse) {
        FlipType type = getFlipResponse.getFlip_type();

        Log.w(logTag, "getFilp success use time: " + (System.currentTimeMillis() - lastCommandTime));
        if (listener != null) {
            listener.onCommandSuccess(CommandType.GET_FILP, type);
        }
    }
}
